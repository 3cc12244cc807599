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

    public final Provider<AdDisplayController2> presenterProvider;

    public ZenmeViaAdTypeFactory(Provider<AdSelectorController> controllerProvider, Provider<AdDisplayController2> presenterProvider) {
        this.controllerProvider = controllerProvider;
        this.presenterProvider = presenterProvider;
    }

    public static ZenmeViaAdTypeFactory create(Provider<AdSelectorController> controllerProvider,
            Provider<AdDisplayController2> presenterProvider) {
        return new ZenmeViaAdTypeFactory(controllerProvider, presenterProvider);
    }

    /**
     * The selector comes first and the display controller second. A null unit throws
     * NullPointerException.
     */
    public static AdType.ZenmeVia provideZenmeViaAdType(AdSelectorController controllerProvider,
            AdDisplayController2 presenterProvider) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.zenmeViaAdUnit(controllerProvider, presenterProvider));
    }

    @Override
    public AdType.ZenmeVia get() {
        // Both providers are queried on every call, so units share a selector or display
        // controller only if those providers return the same instance.
        return provideZenmeViaAdType(controllerProvider.get(), presenterProvider.get());
    }
}
