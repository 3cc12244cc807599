/*
 * Builds an ActivityShowable from five inputs by passing them to
 * AdUnitFactories.factory.createAltShowable. ConfigBundleFactory, ServiceBundleFactory,
 * SessionBundleFactory and SessionServiceFactory take the same five provider types and differ only
 * in which AdUnitFactories.factory method they call. The factory keeps no cache, so each get()
 * resolves all five providers again and asks for a fresh result. The static create and
 * provideInstance let callers either build the factory or skip it and pass ready values.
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

public final class ConfigBundleAltFactory implements Factory<ActivityShowable> {
  /**
   * All five provider fields are public and final, set once in the constructor and read on every
   * get().
   */
  public final javax.inject.Provider<DisplayStrategyProvider> sessionProvider;

  public final javax.inject.Provider<AdResultSink> stateProvider;

  public final javax.inject.Provider<TaskExecutor> commonProvider;

  public final javax.inject.Provider<AppServices> navidadProvider;

  public final javax.inject.Provider<AdEventFactory> settingsProvider;

  public ConfigBundleAltFactory(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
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
    // Java evaluates arguments left to right, so the providers are resolved in field order before
    // provideInstance runs. If any provider throws, the later ones are not called and nothing is
    // built.
    return provideInstance(sessionProvider.get(), stateProvider.get(), commonProvider.get(), navidadProvider.get(), settingsProvider.get());
  }

  public static ConfigBundleAltFactory create(
      javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    return new ConfigBundleAltFactory(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider);
  }

  public static ActivityShowable provideInstance(DisplayStrategyProvider sessionProvider,
      AdResultSink stateProvider, TaskExecutor commonProvider, AppServices navidadProvider,
      AdEventFactory settingsProvider) {
    // checkNotNullFromProvides throws NullPointerException when createAltShowable returns null, so
    // get() either returns a value or fails here.
    return Preconditions.checkNotNullFromProvides(AdUnitFactories.factory.createAltShowable(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider));
  }
}
