package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;
import events.AdEventFactory;
import session.SessionService;

/**
 * Supplies a SessionService through createAltSession. SessionServiceFactory takes the same five
 * inputs but calls createSession, so only one of them should supply this type.
 */
public final class SessionBundleFactory implements Factory<SessionService> {
  /**
   * The field names do not follow their types. settingsProvider yields an AdEventFactory and
   * stateProvider an AdResultSink.
   */
  public final inject.Provider<DisplayStrategyProvider> sessionProvider;

  public final inject.Provider<AdResultSink> stateProvider;

  public final inject.Provider<TaskExecutor> commonProvider;

  public final inject.Provider<AppServices> navidadProvider;

  public final inject.Provider<AdEventFactory> settingsProvider;

  public SessionBundleFactory(inject.Provider<DisplayStrategyProvider> sessionProvider,
      inject.Provider<AdResultSink> stateProvider, inject.Provider<TaskExecutor> commonProvider,
      inject.Provider<AppServices> navidadProvider, inject.Provider<AdEventFactory> settingsProvider) {
    this.sessionProvider = sessionProvider;
    this.stateProvider = stateProvider;
    this.commonProvider = commonProvider;
    this.navidadProvider = navidadProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SessionService get() {
    // Every call resolves all five providers and builds a new SessionService. Nothing is cached.
    return provideInstance(sessionProvider.get(), stateProvider.get(), commonProvider.get(), navidadProvider.get(), settingsProvider.get());
  }

  public static SessionBundleFactory create(inject.Provider<DisplayStrategyProvider> sessionProvider,
      inject.Provider<AdResultSink> stateProvider, inject.Provider<TaskExecutor> commonProvider,
      inject.Provider<AppServices> navidadProvider, inject.Provider<AdEventFactory> settingsProvider) {
    return new SessionBundleFactory(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider);
  }

  public static SessionService provideInstance(DisplayStrategyProvider sessionProvider,
      AdResultSink stateProvider, TaskExecutor commonProvider, AppServices navidadProvider,
      AdEventFactory settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AdUnitFactories.factory.createAltSession(sessionProvider, stateProvider, commonProvider, navidadProvider, settingsProvider));
  }
}
