/*
 * Exposes the AnalyticsApi held by a CoreServices module instance, null-checking the result of
 * moduleProvider.analytics() on every call.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.analytics.AnalyticsApi;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements dagger.internal.Factory<AnalyticsApi> {

  /**
   * Holds the module object itself, not a Provider, so every get() asks the same CoreServices
   * instance.
   */
  public final CoreServices moduleProvider;

  public AnalyticsFactory(CoreServices moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  public static AnalyticsFactory create(CoreServices moduleProvider) {
    return new AnalyticsFactory(moduleProvider);
  }

  public static AnalyticsApi provideAnalytics(CoreServices moduleProvider) {
    return Preconditions.checkNotNullFromProvides(moduleProvider.analytics());
  }

  @Override
  public AnalyticsApi get() {
    return provideAnalytics(moduleProvider);
  }
}
