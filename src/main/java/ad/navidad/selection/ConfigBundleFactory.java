/*
 * Builds an ActivityShowable through AdUnitFactories.factory.createShowable from a
 * DisplayStrategyProvider, an AdResultSink, a TaskExecutor, AppServices and an AdEventFactory. It
 * is wired exactly like ConfigBundleAltFactory, whose only difference is calling
 * createAltShowable. Each get() pulls all five values from their providers and builds anew,
 * because nothing is stored between calls. Any instance sharing depends on how the injected
 * providers are scoped, not on this class.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.ActivityShowable;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;
import events.AdEventFactory;

public final class ConfigBundleFactory implements Factory<ActivityShowable> {
  /**
   * The provider fields are final and public; the constructor stores them without checking for
   * null, so a null provider fails only when get() dereferences it.
   */
  public final javax.inject.Provider<DisplayStrategyProvider> sessionProvider;

  public final javax.inject.Provider<AdResultSink> stateProvider;

  public final javax.inject.Provider<TaskExecutor> commonProvider;

  public final javax.inject.Provider<AppServices> navidadProvider;

  public final javax.inject.Provider<AdEventFactory> settingsProvider;

  public ConfigBundleFactory(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    this.sessionProvider = sessionProvider;
    this.stateProvider = stateProvider;
    this.commonProvider = commonProvider;
    this.navidadProvider = navidadProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ActivityShowable get() {
    // The five get() calls run left to right before provideInstance. A throwing provider aborts
    // the call, and the providers to its right are never touched.
    return provideInstance(sessionProvider.get(), stateProvider.get(), commonProvider.get(), navidadProvider.get(), settingsProvider.get());
  }

  public static ConfigBundleFactory create(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    return new ConfigBundleFactory(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider);
  }

  public static ActivityShowable provideInstance(DisplayStrategyProvider sessionProvider,
      AdResultSink stateProvider, TaskExecutor commonProvider, AppServices navidadProvider,
      AdEventFactory settingsProvider) {
    // If createShowable returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of handing null to the injection site.
    return Preconditions.checkNotNullFromProvides(AdUnitFactories.factory.createShowable(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider));
  }
}
