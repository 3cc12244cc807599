/*
 * Builds an AdType.Splash by passing an AdSelectorController and an AdShower to
 * AdUnitFactory.splashAdUnit. get() resolves the selector, then the shower, and delegates to the
 * static provideInstance, which throws NullPointerException on a null unit. Each call builds anew.
 */
package ad.factory;

import app.ads.display.AdShower;
import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SplashAdTypeFactory implements Factory<AdType.Splash> {
    /**
     * Takes an AdShower as the display input, where the interstitial and rewarded units take an
     * AdDisplayController2.
     */
    public final Provider<AdShower> splashAdShowerProvider;
    public final Provider<AdSelectorController> selectorControllerProvider;

    public SplashAdTypeFactory(Provider<AdSelectorController> selectorControllerProvider, Provider<AdShower> splashAdShowerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.splashAdShowerProvider = splashAdShowerProvider;
    }

    public static SplashAdTypeFactory create(Provider<AdSelectorController> selectorControllerProvider, Provider<AdShower> splashAdShowerProvider) {
        return new SplashAdTypeFactory(selectorControllerProvider, splashAdShowerProvider);
    }

    public static AdType.Splash provideInstance(AdSelectorController adSelectorController, AdShower adShower) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.splashAdUnit(adSelectorController, adShower));
    }

    @Override
    public AdType.Splash get() {
        return provideInstance(selectorControllerProvider.get(), splashAdShowerProvider.get());
    }
}
