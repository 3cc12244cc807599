/*
 * Builds an AdType.Rewarded by passing a RewardedAdSelectorController, an AdDisplayController2, a
 * Compliance and an AppServices to AdUnitFactory.rewardedAdUnit. get() resolves the four providers
 * in the constructor's order and delegates to the static provideInstance, which throws
 * NullPointerException on a null unit. Nothing is cached, so each get() builds again.
 */
package ad.factory;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.inventory.navidad.AdType;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RewardedAdTypeFactory implements Factory<AdType.Rewarded> {
    public final Provider<Compliance> complianceProvider;
    public final Provider<AppServices> appServicesProvider;
    public final Provider<AdDisplayController2> displayControllerProvider;
    /**
     * Requires the rewarded-specific RewardedAdSelectorController rather than the
     * AdSelectorController that the interstitial, splash and IxbeVan factories take. Only this
     * unit also takes Compliance and AppServices.
     */
    public final Provider<RewardedAdSelectorController> selectorControllerProvider;

    /**
     * Fields are declared in a different order from these parameters. The four types differ, so a
     * mismatch in get() fails to compile.
     */
    public RewardedAdTypeFactory(Provider<RewardedAdSelectorController> selectorControllerProvider, Provider<AdDisplayController2> displayControllerProvider, Provider<Compliance> complianceProvider, Provider<AppServices> appServicesProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.complianceProvider = complianceProvider;
        this.appServicesProvider = appServicesProvider;
    }

    public static RewardedAdTypeFactory create(Provider<RewardedAdSelectorController> selectorControllerProvider, Provider<AdDisplayController2> displayControllerProvider, Provider<Compliance> complianceProvider, Provider<AppServices> appServicesProvider) {
        return new RewardedAdTypeFactory(selectorControllerProvider, displayControllerProvider, complianceProvider, appServicesProvider);
    }

    public static AdType.Rewarded provideInstance(RewardedAdSelectorController rewardedAdSelectorController, AdDisplayController2 adDisplayController2, Compliance compliance, AppServices appServices) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.rewardedAdUnit(rewardedAdSelectorController, adDisplayController2, compliance, appServices));
    }

    @Override
    public AdType.Rewarded get() {
        return provideInstance(selectorControllerProvider.get(), displayControllerProvider.get(), complianceProvider.get(), appServicesProvider.get());
    }
}
