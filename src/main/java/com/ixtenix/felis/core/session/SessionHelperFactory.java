package com.ixtenix.felis.core.session;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new SessionTimer per get() call. The preferences are deferred until first use, while
 * the ApplicationState is fetched immediately.
 */
public final class SessionHelperFactory implements Factory<SessionTimer> {
  public final Provider preferencesProvider;

  public final Provider<ApplicationState> applicationStateProvider;

  public SessionHelperFactory(Provider preferencesProvider,
      Provider<ApplicationState> applicationStateProvider) {
    this.preferencesProvider = preferencesProvider;
    this.applicationStateProvider = applicationStateProvider;
  }

  @Override
  public SessionTimer get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider), applicationStateProvider.get());
  }

  public static SessionHelperFactory create(Provider preferencesProvider,
      Provider<ApplicationState> applicationStateProvider) {
    return new SessionHelperFactory(preferencesProvider, applicationStateProvider);
  }

  /**
   * The preferences must be passed as a Lazy, matching the SessionTimer constructor order.
   */
  public static SessionTimer newInstance(Lazy preferences,
      ApplicationState applicationState) {
    return new SessionTimer(preferences, applicationState);
  }
}
