/*
 * Builds an AdType.Splash unit by giving an AdSelectorController and an AdShower to
 * AdUnitFactory.INSTANCE.splashAdUnit. The AdShower can come from DisplayModelFactory or
 * InterstitialPresenterFactory, which both produce that type.
 */
package ad.factory;

import app.ads.display.AdShower;

import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SplashFactory implements Factory<AdType.Splash> {
    public final Provider<AdSelectorController> controllerProvider;
    public final Provider<AdShower> displayModelProvider;

    public SplashFactory(Provider<AdSelectorController> provider, Provider<AdShower> showerProvider) {
        this.controllerProvider = provider;
        this.displayModelProvider = showerProvider;
    }

    public static SplashFactory create(Provider<AdSelectorController> provider, Provider<AdShower> showerProvider) {
        return new SplashFactory(provider, showerProvider);
    }

    /**
     * The parameter named provider is the selector controller itself, not a Provider; a null unit
     * from the module raises a NullPointerException.
     */
    public static AdType.Splash provideSplash(AdSelectorController provider, AdShower presenter) {
        AdType.Splash splash = AdUnitFactory.INSTANCE.splashAdUnit(provider, presenter);
        return Preconditions.checkNotNullFromProvides(splash);
    }

    @Override
    public AdType.Splash get() {
        return provideSplash(controllerProvider.get(), displayModelProvider.get());
    }
}
