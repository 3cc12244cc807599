/*
 * Supplies the AnalyticsApi held by ServiceLocator through one shared factory instance; no
 * constructor arguments are needed because the lookup takes no input.
 */
package app.bootstrap;

import com.ixtenix.felis.core.analytics.AnalyticsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory<AnalyticsApi> {
  public static AnalyticsFactory create() {
    return InstanceHolder.getInstance();
  }

  public static AnalyticsApi provideAnalytics() {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getAnalytics());
  }

  @Override
  public AnalyticsApi get() {
    return provideAnalytics();
  }

  /**
   * The holder class defers creating INSTANCE until getInstance() is first called, and JVM class
   * initialization makes that creation happen once.
   */
  public static final class InstanceHolder {
    public static final AnalyticsFactory INSTANCE = new AnalyticsFactory();

    public static AnalyticsFactory getInstance() {
      return INSTANCE;
    }
  }
}
