/*
 * Supplies the Ads API for injection. get() asks the activity provider for the current
 * FragmentActivity and passes it to AppModule.Providers.provideAdsApi. A null result fails instead
 * of being injected.
 */
package app.bratazo;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ads.Ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdsModuleProvider implements Factory<Ads> {

  public final Provider<FragmentActivity> activityProvider;

  public AdsModuleProvider(final Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static AdsModuleProvider create(final Provider<FragmentActivity> activityProvider) {
    return new AdsModuleProvider(activityProvider);
  }

  /**
   * Static, so a caller already holding an activity can skip the provider. The null check turns a
   * null result into an error at provision time.
   */
  public static Ads provideAds(final FragmentActivity activity) {
    return Preconditions.checkNotNullFromProvides(AppModule.Providers.provideAdsApi(activity));
  }

  @Override
  public Ads get() {
    return provideAds(activityProvider.get());
  }
}
