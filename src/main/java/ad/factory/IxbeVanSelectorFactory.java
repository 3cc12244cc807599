/*
 * Builds an MrecDisplay through DisplayModule.createMrecDisplay from eight provider-supplied
 * dependencies, including an AdStorage, a DisplayStateController and an IxbeVanAdViewProvider. The
 * constructor and create only store the providers. get() resolves all eight and passes them to the
 * static provideInstance in the constructor's order. Nothing is cached, so each get() runs the
 * module method with freshly resolved inputs.
 */
package ad.factory;

import app.inventory.storage.AdStorage;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdViewProvider;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import app.ads.mrec.MrecDisplay;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class IxbeVanSelectorFactory implements Factory<MrecDisplay> {
    public final Provider<AppServices> appServicesProvider;
    public final Provider<IxbeVanAdViewProvider> ixbeVanAdViewProvider;
    /**
     * Holds the AdDisplayRegistry despite its name. It is the first module argument.
     */
    public final Provider<AdDisplayRegistry> contextProvider;
    public final Provider<LifecycleObserver> lifecycleObserverProvider;
    /**
     * Stored under a different name from its constructor parameter, observerProvider. Four
     * factories in this package yield AdStorage from different module methods, so whichever one
     * backs this provider decides the storage the display uses.
     */
    public final Provider<AdStorage> observer2Provider;
    /**
     * Supplies the TaskExecutorService, passed fourth to the module.
     */
    public final Provider<TaskExecutorService> runningProvider;
    public final Provider<AdUnitResultProcessor> listenerProvider;
    public final Provider<DisplayStateController> stateProvider;

    /**
     * This parameter order is the one create, provideInstance and get() use. The fields are
     * declared in another order, so a reorder must change all four places together.
     */
    public IxbeVanSelectorFactory(Provider<AdDisplayRegistry> contextProvider, Provider<AdUnitResultProcessor> listenerProvider, Provider<AdStorage> observerProvider, Provider<TaskExecutorService> runningProvider, Provider<IxbeVanAdViewProvider> ixbeVanAdViewProvider, Provider<AppServices> appServicesProvider, Provider<DisplayStateController> stateProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
        this.observer2Provider = observerProvider;
        this.runningProvider = runningProvider;
        this.ixbeVanAdViewProvider = ixbeVanAdViewProvider;
        this.appServicesProvider = appServicesProvider;
        this.stateProvider = stateProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static IxbeVanSelectorFactory create(Provider<AdDisplayRegistry> contextProvider, Provider<AdUnitResultProcessor> listenerProvider, Provider<AdStorage> observerProvider, Provider<TaskExecutorService> runningProvider, Provider<IxbeVanAdViewProvider> ixbeVanAdViewProvider, Provider<AppServices> appServicesProvider, Provider<DisplayStateController> stateProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new IxbeVanSelectorFactory(contextProvider, listenerProvider, observerProvider, runningProvider, ixbeVanAdViewProvider, appServicesProvider, stateProvider, lifecycleObserverProvider);
    }

    public static MrecDisplay provideInstance(AdDisplayRegistry adDisplayRegistry, AdUnitResultProcessor adUnitResultProcessor, AdStorage adStorage, TaskExecutorService taskExecutorService, IxbeVanAdViewProvider ixbeVanAdViewProvider, AppServices appServices, DisplayStateController displayStateController, LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(DisplayModule.INSTANCE.createMrecDisplay(adDisplayRegistry, adUnitResultProcessor, adStorage, taskExecutorService, ixbeVanAdViewProvider, appServices, displayStateController, lifecycleObserver));
    }

    @Override
    public MrecDisplay get() {
        // All eight types differ, so a misordered argument here fails to compile. Arguments are
        // evaluated left to right, so the providers are resolved in this order on each call.
        return provideInstance(contextProvider.get(), listenerProvider.get(), observer2Provider.get(), runningProvider.get(), ixbeVanAdViewProvider.get(), appServicesProvider.get(), stateProvider.get(), lifecycleObserverProvider.get());
    }
}
