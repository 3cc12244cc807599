/*
 * Builds AdDisplayCallbacks by passing five resolved inputs to
 * AdUnitFactories.factory.createCallbacks. The inputs are a DisplayStrategyProvider, an
 * AdResultSink, a TaskExecutor, AppServices and an AdEventFactory. These are the same five
 * provider types used by the ConfigBundle and Session factories; only the creation method differs.
 * The result is the input type that NavidadEngineFactory consumes.
 */
package ad.navidad.selection;

import ads.unit.AdDisplayCallbacks;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;
import events.AdEventFactory;

public final class ServiceBundleFactory implements Factory<AdDisplayCallbacks> {
  /**
   * The five provider fields are public, final and assigned once by the constructor without null
   * checks. A null provider therefore fails only when get() dereferences it.
   */
  public final javax.inject.Provider<DisplayStrategyProvider> sessionProvider;

  public final javax.inject.Provider<AdResultSink> stateProvider;

  public final javax.inject.Provider<TaskExecutor> commonProvider;

  public final javax.inject.Provider<AppServices> navidadProvider;

  public final javax.inject.Provider<AdEventFactory> settingsProvider;

  public ServiceBundleFactory(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    this.sessionProvider = sessionProvider;
    this.stateProvider = stateProvider;
    this.commonProvider = commonProvider;
    this.navidadProvider = navidadProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AdDisplayCallbacks get() {
    // Arguments are evaluated left to right, so the providers are resolved in field order. A
    // throwing provider stops the call before createCallbacks is reached, and every call resolves
    // all five again.
    return provideInstance(sessionProvider.get(), stateProvider.get(), commonProvider.get(), navidadProvider.get(), settingsProvider.get());
  }

  public static ServiceBundleFactory create(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    return new ServiceBundleFactory(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider);
  }

  public static AdDisplayCallbacks provideInstance(DisplayStrategyProvider sessionProvider,
      AdResultSink stateProvider, TaskExecutor commonProvider, AppServices navidadProvider,
      AdEventFactory settingsProvider) {
    // checkNotNullFromProvides throws NullPointerException when createCallbacks returns null, so
    // get() either returns a value or fails here.
    return Preconditions.checkNotNullFromProvides(AdUnitFactories.factory.createCallbacks(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider));
  }
}
