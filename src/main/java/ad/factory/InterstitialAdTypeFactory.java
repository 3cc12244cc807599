/*
 * Builds an AdType.Interstitial by passing an AdSelectorController and an AdDisplayController2 to
 * AdUnitFactory.interstitialAdUnit. get() resolves both providers, selector first, and delegates
 * to the static provideInstance, which rejects a null unit. Every call builds through the factory
 * method again.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InterstitialAdTypeFactory implements Factory<AdType.Interstitial> {
    /**
     * The AdDisplayController2 here is the type DisplayStateFactory yields, and it is the same
     * display input RewardedAdTypeFactory takes.
     */
    public final Provider<AdDisplayController2> displayControllerProvider;
    public final Provider<AdSelectorController> selectorControllerProvider;

    public InterstitialAdTypeFactory(Provider<AdSelectorController> selectorControllerProvider, Provider<AdDisplayController2> displayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
    }

    public static InterstitialAdTypeFactory create(Provider<AdSelectorController> selectorControllerProvider, Provider<AdDisplayController2> displayControllerProvider) {
        return new InterstitialAdTypeFactory(selectorControllerProvider, displayControllerProvider);
    }

    public static AdType.Interstitial provideInstance(AdSelectorController adSelectorController, AdDisplayController2 adDisplayController2) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.interstitialAdUnit(adSelectorController, adDisplayController2));
    }

    @Override
    public AdType.Interstitial get() {
        return provideInstance(selectorControllerProvider.get(), displayControllerProvider.get());
    }
}
