/*
 * Builds an AdType.Mrec unit by passing an AdSelectorController and an MrecDisplay to
 * AdUnitFactory.INSTANCE.mrecAdUnit. Unlike the grid and TalbeVio units, it takes an MrecDisplay,
 * the type AdRequestFactory produces, rather than an AdDisplayController2.
 */
package ad.factory;

import app.ads.mrec.MrecDisplay;

import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MrecFactory implements Factory<AdType.Mrec> {
    public final Provider<AdSelectorController> controllerProvider;
    public final Provider<MrecDisplay> displayProvider;

    public MrecFactory(Provider<AdSelectorController> controllerProvider, Provider<MrecDisplay> displayProvider) {
        this.controllerProvider = controllerProvider;
        this.displayProvider = displayProvider;
    }

    public static MrecFactory create(Provider<AdSelectorController> controllerProvider, Provider<MrecDisplay> displayProvider) {
        return new MrecFactory(controllerProvider, displayProvider);
    }

    public static AdType.Mrec provideMrec(AdSelectorController controller, MrecDisplay displayController) {
        AdType.Mrec selector = AdUnitFactory.INSTANCE.mrecAdUnit(controller, displayController);
        // Throws a NullPointerException if mrecAdUnit returns null, so a unit handed out is never
        // null.
        return Preconditions.checkNotNullFromProvides(selector);
    }

    @Override
    public AdType.Mrec get() {
        // Both providers are queried anew on each call.
        return provideMrec(controllerProvider.get(), displayProvider.get());
    }
}
