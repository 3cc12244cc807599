/*
 * Builds a SessionService by passing a DisplayStrategyProvider, an AdResultSink, a TaskExecutor,
 * AppServices and an AdEventFactory to AdUnitFactories.factory.createAltSession.
 * SessionServiceFactory takes the same five providers and calls createSession, so the two bindings
 * differ only in which session is produced. Nothing is cached: each get() resolves all inputs and
 * requests a new result. The static provideInstance accepts ready values for callers that do not
 * hold providers.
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

public final class SessionBundleFactory implements Factory<SessionService> {
  /**
   * The provider fields are final and public; the constructor stores them without checking for
   * null, and get() reads each of them every time.
   */
  public final javax.inject.Provider<DisplayStrategyProvider> sessionProvider;

  public final javax.inject.Provider<AdResultSink> stateProvider;

  public final javax.inject.Provider<TaskExecutor> commonProvider;

  public final javax.inject.Provider<AppServices> navidadProvider;

  public final javax.inject.Provider<AdEventFactory> settingsProvider;

  public SessionBundleFactory(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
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
    // The five providers run left to right in field order before provideInstance. An exception
    // from one leaves the later ones unresolved and nothing is built.
    return provideInstance(sessionProvider.get(), stateProvider.get(), commonProvider.get(), navidadProvider.get(), settingsProvider.get());
  }

  public static SessionBundleFactory create(javax.inject.Provider<DisplayStrategyProvider> sessionProvider,
      javax.inject.Provider<AdResultSink> stateProvider, javax.inject.Provider<TaskExecutor> commonProvider,
      javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> settingsProvider) {
    return new SessionBundleFactory(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider);
  }

  public static SessionService provideInstance(DisplayStrategyProvider sessionProvider,
      AdResultSink stateProvider, TaskExecutor commonProvider, AppServices navidadProvider,
      AdEventFactory settingsProvider) {
    // If createAltSession returns null, checkNotNullFromProvides throws NullPointerException, so a
    // SessionService is never injected as null.
    return Preconditions.checkNotNullFromProvides(AdUnitFactories.factory.createAltSession(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider));
  }
}
