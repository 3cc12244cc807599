/*
 * Builds a ViewAd from a SelectionLifecycle and an AdDisplayController. get() resolves both
 * providers, selection first, and passes them to AdUnitFactory.INSTANCE.newPromoAdUnit. Several
 * factories in this package produce SelectionLifecycle, so which selection the ad unit gets
 * depends on the binding behind selectionProvider.
 */
package ad.navidad.selection;

import app.ads.mrec.AdDisplayController;
import com.ixtenix.inventory.navidad.ViewAd;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavidadFactory implements Factory<ViewAd> {
    public final Provider<SelectionLifecycle> selectionProvider;

    /**
     * Named config, but supplies the AdDisplayController passed as the second argument.
     */
    public final Provider<AdDisplayController> configProvider;

    public NavidadFactory(Provider<SelectionLifecycle> selectionProvider, Provider<AdDisplayController> configProvider) {
        this.selectionProvider = selectionProvider;
        this.configProvider = configProvider;
    }

    public static NavidadFactory create(Provider<SelectionLifecycle> selectionProvider, Provider<AdDisplayController> configProvider) {
        return new NavidadFactory(selectionProvider, configProvider);
    }

    /**
     * Throws NullPointerException if newPromoAdUnit returns null.
     */
    public static ViewAd provideNavidad(SelectionLifecycle selection, AdDisplayController config) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newPromoAdUnit(selection, config));
    }

    @Override
    public ViewAd get() {
        return provideNavidad(selectionProvider.get(), configProvider.get());
    }
}
