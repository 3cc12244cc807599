/*
 * Provides a RewardedAd by passing a rewarded selector controller, an ActivityShowable, Compliance
 * and AppServices to AdUnitFactory.INSTANCE.newRewardedAdUnit. The constructor and create() only
 * store the four providers. Each get() resolves them left to right in that order and calls the
 * builder again, so whether the same ad object comes back depends on the builder and on how the
 * providers are bound. A null return throws through checkNotNullFromProvides.
 */
package ad.navidad.selection;

import app.ads.ActivityShowable;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.RewardedAd;
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RewardedAdFactory implements Factory<RewardedAd> {
   public final Provider<RewardedAdSelectorController> rewardedSelectorProvider;
   /**
    * Despite its name, this field supplies the ActivityShowable passed second to
    * newRewardedAdUnit.
    */
   public final Provider<ActivityShowable> settingsProvider;
   public final Provider<Compliance> complianceProvider;
   public final Provider<AppServices> navidadProvider;

   public RewardedAdFactory(Provider<RewardedAdSelectorController> rewardedSelectorProvider, Provider<ActivityShowable> settingsProvider, Provider<Compliance> complianceProvider, Provider<AppServices> navidadProvider) {
      this.rewardedSelectorProvider = rewardedSelectorProvider;
      this.settingsProvider = settingsProvider;
      this.complianceProvider = complianceProvider;
      this.navidadProvider = navidadProvider;
   }

   public static RewardedAdFactory create(Provider<RewardedAdSelectorController> rewardedSelectorProvider, Provider<ActivityShowable> settingsProvider, Provider<Compliance> complianceProvider, Provider<AppServices> navidadProvider) {
      return new RewardedAdFactory(rewardedSelectorProvider, settingsProvider, complianceProvider, navidadProvider);
   }

   /**
    * Can be called with already-resolved values, bypassing the providers; the argument order
    * follows newRewardedAdUnit's parameters.
    */
   public static RewardedAd provideInstance(RewardedAdSelectorController rewardedAdSelectorController, ActivityShowable activityShowable, Compliance compliance, AppServices appServices) {
      return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newRewardedAdUnit(rewardedAdSelectorController, activityShowable, compliance, appServices));
   }

   @Override
   public RewardedAd get() {
      return provideInstance(this.rewardedSelectorProvider.get(), this.settingsProvider.get(), this.complianceProvider.get(), this.navidadProvider.get());
   }
}
