/*
 * Builds an AdType.IxbeNiaGrid unit by pairing an AdSelectorController with an
 * AdDisplayController2 through AdUnitFactory.INSTANCE.ixbeNiaGridAdUnit. The display controller is
 * the type made by DisplayPresenterFactory, NewsPresenterFactory and ScreenPresenterFactory.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class IxbeNiaGridFactory implements Factory<AdType.IxbeNiaGrid> {
    public final Provider<AdSelectorController> controllerProvider;
    public final Provider<AdDisplayController2> displayProvider;

    public IxbeNiaGridFactory(Provider<AdSelectorController> controllerProvider, Provider<AdDisplayController2> displayProvider) {
        this.controllerProvider = controllerProvider;
        this.displayProvider = displayProvider;
    }

    public static IxbeNiaGridFactory create(Provider<AdSelectorController> controllerProvider, Provider<AdDisplayController2> displayProvider) {
        return new IxbeNiaGridFactory(controllerProvider, displayProvider);
    }

    public static AdType.IxbeNiaGrid provideIxbeNiaGrid(AdSelectorController controller, AdDisplayController2 displayController) {
        AdType.IxbeNiaGrid grid = AdUnitFactory.INSTANCE.ixbeNiaGridAdUnit(controller, displayController);
        // A null unit from the module raises a NullPointerException rather than being returned.
        return Preconditions.checkNotNullFromProvides(grid);
    }

    @Override
    public AdType.IxbeNiaGrid get() {

        // The selector controller is read before the display controller, and both are read again
        // on each call.
        return provideIxbeNiaGrid(controllerProvider.get(), displayProvider.get());
    }
}
