/*
 * Builds a SessionService through AdUnitFactories.factory.createSession from a
 * DisplayStrategyProvider, an AdResultSink, a TaskExecutor, AppServices and an AdEventFactory. Its
 * wiring is identical to SessionBundleFactory, which calls createAltSession instead. The class
 * keeps only its five providers, so every get() resolves all of them again and asks for a new
 * session. Instance sharing, if any, comes from how the providers are scoped.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;
import events.AdEventFactory;
import session.SessionService;

public final class SessionServiceFactory implements Factory<SessionService> {
  /**
   * All five provider fields are set once in the constructor with no null checks, and each is
   * dereferenced on every get().
   */
  public final javax.inject.Provider<DisplayStrategyProvider> sessionProvider;

  public final javax.inject.Provider<AdResultSink> stateProvider;

  public final javax.inject.Provider<TaskExecutor> commonProvider;

  public final javax.inject.Provider<AppServices> navidadProvider;

  public final javax.inject.Provider<AdEventFactory> settingsProvider;

  public SessionServiceFactory(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    this.sessionProvider = sessionProvider;
    this.stateProvider = stateProvider;
    this.commonProvider = commonProvider;
    this.navidadProvider = navidadProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SessionService get() {
    // Arguments are evaluated left to right, so providers are queried in field order. A provider
    // that throws aborts the call before createSession runs.
    return provideInstance(sessionProvider.get(), stateProvider.get(), commonProvider.get(), navidadProvider.get(), settingsProvider.get());
  }

  public static SessionServiceFactory create(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    return new SessionServiceFactory(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider);
  }

  public static SessionService provideInstance(DisplayStrategyProvider sessionProvider,
      AdResultSink stateProvider, TaskExecutor commonProvider, AppServices navidadProvider,
      AdEventFactory settingsProvider) {
    // checkNotNullFromProvides raises NullPointerException when createSession returns null, so
    // get() never returns null.
    return Preconditions.checkNotNullFromProvides(AdUnitFactories.factory.createSession(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider));
  }
}
