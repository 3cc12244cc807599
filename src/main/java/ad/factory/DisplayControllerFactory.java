/*
 * Builds an AdDisplayController through DisplayModule.createDisplayController from an
 * AdDisplayRegistry, a BannerAdUnitResultProcessor, an AppServices and a coroutine dispatcher.
 * get() resolves the four providers and passes them to the static provideInstance, which rejects a
 * null result. Nothing is cached, so each get() calls the module again.
 */
package ad.factory;

import banner.ads.BannerAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayControllerFactory implements Factory<AdDisplayController> {
    public final Provider<AppServices> appServicesProvider;
    public final Provider<BannerAdUnitResultProcessor> banListenerProvider;
    /**
     * Despite its name this holds the AdDisplayRegistry, the first argument to the module.
     */
    public final Provider<AdDisplayRegistry> contextProvider;
    public final Provider<kotlinx.coroutines.CoroutineDispatcher> scopeProvider;

    /**
     * Fields are declared in a different order from these parameters. Because the four types all
     * differ, a mismatched order in get() or provideInstance fails to compile rather than wiring
     * the wrong value.
     */
    public DisplayControllerFactory(Provider<AdDisplayRegistry> contextProvider, Provider<BannerAdUnitResultProcessor> banListenerProvider, Provider<AppServices> appServicesProvider, Provider<kotlinx.coroutines.CoroutineDispatcher> scopeProvider) {
        this.contextProvider = contextProvider;
        this.banListenerProvider = banListenerProvider;
        this.appServicesProvider = appServicesProvider;
        this.scopeProvider = scopeProvider;
    }

    public static DisplayControllerFactory create(Provider<AdDisplayRegistry> contextProvider, Provider<BannerAdUnitResultProcessor> banListenerProvider, Provider<AppServices> appServicesProvider, Provider<kotlinx.coroutines.CoroutineDispatcher> scopeProvider) {
        return new DisplayControllerFactory(contextProvider, banListenerProvider, appServicesProvider, scopeProvider);
    }

    public static AdDisplayController provideInstance(AdDisplayRegistry adDisplayRegistry, BannerAdUnitResultProcessor bannerAdUnitResultProcessor, AppServices appServices, kotlinx.coroutines.CoroutineDispatcher scope) {
        return Preconditions.checkNotNullFromProvides(DisplayModule.INSTANCE.createDisplayController(adDisplayRegistry, bannerAdUnitResultProcessor, appServices, scope));
    }

    @Override
    public AdDisplayController get() {
        return provideInstance(contextProvider.get(), banListenerProvider.get(), appServicesProvider.get(), scopeProvider.get());
    }
}
