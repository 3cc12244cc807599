/*
 * Builds an AdDisplayController2 through DisplayModule.createAdDisplayController2 from an
 * AdDisplayRegistry, an AdUnitResultProcessor, a TaskExecutorService and an AppServices. The
 * controller it yields is the display input that InterstitialAdTypeFactory and
 * RewardedAdTypeFactory take. get() resolves the four providers each time and delegates to
 * provideInstance, which throws NullPointerException if the module returns null. Nothing is
 * cached.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayStateFactory implements Factory<AdDisplayController2> {
    /**
     * Holds the AppServices, which is the last constructor and module argument even though this
     * field is declared first.
     */
    public final Provider<AppServices> configProvider;
    public final Provider<AdDisplayRegistry> displayRegistryProvider;
    public final Provider<AdUnitResultProcessor> listenerProvider;
    /**
     * Supplies the TaskExecutorService, passed third to the module.
     */
    public final Provider<TaskExecutorService> runningProvider;

    public DisplayStateFactory(Provider<AdDisplayRegistry> displayRegistryProvider, Provider<AdUnitResultProcessor> listenerProvider, Provider<TaskExecutorService> runningProvider, Provider<AppServices> configProvider) {
        this.displayRegistryProvider = displayRegistryProvider;
        this.listenerProvider = listenerProvider;
        this.runningProvider = runningProvider;
        this.configProvider = configProvider;
    }

    public static DisplayStateFactory create(Provider<AdDisplayRegistry> displayRegistryProvider, Provider<AdUnitResultProcessor> listenerProvider, Provider<TaskExecutorService> runningProvider, Provider<AppServices> configProvider) {
        return new DisplayStateFactory(displayRegistryProvider, listenerProvider, runningProvider, configProvider);
    }

    public static AdDisplayController2 provideInstance(AdDisplayRegistry adDisplayRegistry, AdUnitResultProcessor adUnitResultProcessor, TaskExecutorService taskExecutorService, AppServices appServices) {
        return Preconditions.checkNotNullFromProvides(DisplayModule.INSTANCE.createAdDisplayController2(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices));
    }

    @Override
    public AdDisplayController2 get() {
        // Provider results are matched to provideInstance by position in the order registry,
        // processor, executor, services. All four types differ, so a misordering fails to compile.
        return provideInstance(displayRegistryProvider.get(), listenerProvider.get(), runningProvider.get(), configProvider.get());
    }
}
