/*
 * Builds an AdType.TalbeVio unit from an AdSelectorController and an AdDisplayController2 through
 * AdUnitFactory.INSTANCE.talbeVioAdUnit. It mirrors IxbeNiaGridFactory, calling a different unit
 * method with the same input types.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TalbeVioFactory implements Factory<AdType.TalbeVio> {
    public final Provider<AdSelectorController> controllerProvider;
    public final Provider<AdDisplayController2> displayProvider;

    public TalbeVioFactory(Provider<AdSelectorController> controllerProvider, Provider<AdDisplayController2> displayProvider) {
        this.controllerProvider = controllerProvider;
        this.displayProvider = displayProvider;
    }

    public static TalbeVioFactory create(Provider<AdSelectorController> controllerProvider, Provider<AdDisplayController2> displayProvider) {
        return new TalbeVioFactory(controllerProvider, displayProvider);
    }

    public static AdType.TalbeVio provideTalbeVio(AdSelectorController controller, AdDisplayController2 displayController) {
        AdType.TalbeVio selector = AdUnitFactory.INSTANCE.talbeVioAdUnit(controller, displayController);
        // A null unit from talbeVioAdUnit becomes a NullPointerException instead of being
        // returned.
        return Preconditions.checkNotNullFromProvides(selector);
    }

    @Override
    public AdType.TalbeVio get() {
        // Each call reads the selector controller and then the display controller afresh, so the
        // unit is assembled from whatever the two providers return at that moment.
        return provideTalbeVio(controllerProvider.get(), displayProvider.get());
    }
}
