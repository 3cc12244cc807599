/*
 * Builds an AdType.IxbeVan from an AdSelectorController and an MrecDisplay through
 * AdUnitFactory.ixbeVanAdUnit. get() resolves the selector, then the display, and passes them to
 * the static provideInstance, which throws NullPointerException on a null unit. No unit is cached,
 * so each get() calls the factory method again.
 */
package ad.factory;

import app.ads.mrec.MrecDisplay;
import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dream bubble units take an MrecDisplay as their display. In this package,
 * IxbeVanSelectorFactory is the factory that yields MrecDisplay.
 */
public final class IxbeVanAdTypeFactory implements Factory<AdType.IxbeVan> {
    /**
     * The name suggests a display controller, but the type is MrecDisplay. So this unit takes a
     * display built from eight inputs rather than the AdDisplayController2 that the interstitial
     * and rewarded factories take.
     */
    public final Provider<MrecDisplay> displayControllerProvider;
    public final Provider<AdSelectorController> selectorControllerProvider;

    public IxbeVanAdTypeFactory(Provider<AdSelectorController> selectorControllerProvider, Provider<MrecDisplay> displayControllerProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
    }

    public static IxbeVanAdTypeFactory create(Provider<AdSelectorController> selectorControllerProvider, Provider<MrecDisplay> displayControllerProvider) {
        return new IxbeVanAdTypeFactory(selectorControllerProvider, displayControllerProvider);
    }

    public static AdType.IxbeVan provideInstance(AdSelectorController adSelectorController, MrecDisplay mrecDisplay) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.ixbeVanAdUnit(adSelectorController, mrecDisplay));
    }

    @Override
    public AdType.IxbeVan get() {
        return provideInstance(selectorControllerProvider.get(), displayControllerProvider.get());
    }
}
