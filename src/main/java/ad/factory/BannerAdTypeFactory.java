/*
 * Assembles an AdType.Banner unit through AdUnitFactory.INSTANCE.bannerAdUnit from a selector
 * controller, an AdDisplayController and an AutoRefreshBanner. get() resolves the three providers
 * in field order on every call and hands them to the static provide method, so each call reaches
 * bannerAdUnit again.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.AutoRefreshBanner;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BannerAdTypeFactory implements Factory<AdType.Banner> {
    public final Provider<AdSelectorController> controllerProvider;

    public final Provider<AdDisplayController> placementProvider;

    public final Provider<AutoRefreshBanner> refreshProvider;

    public BannerAdTypeFactory(Provider<AdSelectorController> controllerProvider, Provider<AdDisplayController> placementProvider, Provider<AutoRefreshBanner> refreshProvider) {
        this.controllerProvider = controllerProvider;
        this.placementProvider = placementProvider;
        this.refreshProvider = refreshProvider;
    }

    public static BannerAdTypeFactory create(Provider<AdSelectorController> controllerProvider,
            Provider<AdDisplayController> placementProvider,
            Provider<AutoRefreshBanner> refreshProvider) {
        return new BannerAdTypeFactory(controllerProvider, placementProvider, refreshProvider);
    }

    /**
     * Callers can use this directly with resolved instances. A null from bannerAdUnit becomes a
     * NullPointerException through checkNotNullFromProvides. The display type here is
     * AdDisplayController, not the AdDisplayController2 that the ZenmeVia unit uses.
     */
    public static AdType.Banner provideBannerAdType(AdSelectorController controller,
            AdDisplayController displayController, AutoRefreshBanner autoRefresh) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.bannerAdUnit(controller, displayController, autoRefresh));
    }

    @Override
    public AdType.Banner get() {
        return provideBannerAdType(controllerProvider.get(), placementProvider.get(), refreshProvider.get());
    }
}
