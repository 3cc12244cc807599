/*
 * Every get() resolves both providers again, selector controller first and then
 * AdDisplayController2, and calls zenmeViaAdUnit anew, so no unit is cached here.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Combines a selector controller and an AdDisplayController2 into the AdType.ZenmeVia unit through
 * zenmeViaAdUnit.
 */
public final class ZenmeViaAdTypeFactory implements Factory<AdType.ZenmeVia> {
    public final Provider<AdSelectorController> controllerProvider;

    public final Provider<AdDisplayController2> displayProvider;

    public ZenmeViaAdTypeFactory(Provider<AdSelectorController> controllerProvider, Provider<AdDisplayController2> displayProvider) {
        this.controllerProvider = controllerProvider;
        this.displayProvider = displayProvider;
    }

    public static ZenmeViaAdTypeFactory create(Provider<AdSelectorController> controllerProvider,
            Provider<AdDisplayController2> displayProvider) {
        return new ZenmeViaAdTypeFactory(controllerProvider, displayProvider);
    }

    /**
     * Callers can use this with resolved instances. If zenmeViaAdUnit returns null,
     * checkNotNullFromProvides throws NullPointerException instead of injecting null.
     */
    public static AdType.ZenmeVia provideZenmeViaAdType(AdSelectorController controller,
            AdDisplayController2 displayController) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.zenmeViaAdUnit(controller, displayController));
    }

    @Override
    public AdType.ZenmeVia get() {
        // Left-to-right evaluation resolves controllerProvider before displayProvider. A failure
        // in either prevents zenmeViaAdUnit from being called.
        return provideZenmeViaAdType(controllerProvider.get(), displayProvider.get());
    }
}
