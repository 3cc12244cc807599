package com.ixtenix.felis.core.session;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new SessionTimer per get() call. The context is deferred until first use, while the
 * ApplicationState is fetched immediately.
 */
public final class SessionHelperFactory implements Factory<SessionTimer> {
  public final Provider contextProvider;

  public final Provider<ApplicationState> trackerProvider;

  public SessionHelperFactory(Provider contextProvider,
      Provider<ApplicationState> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public SessionTimer get() {
    return newInstance(DoubleCheck.lazy(contextProvider), trackerProvider.get());
  }

  public static SessionHelperFactory create(Provider contextProvider,
      Provider<ApplicationState> trackerProvider) {
    return new SessionHelperFactory(contextProvider, trackerProvider);
  }

  /**
   * The context must be passed as a Lazy, matching the SessionTimer constructor order.
   */
  public static SessionTimer newInstance(Lazy context,
      ApplicationState tracker) {
    return new SessionTimer(context, tracker);
  }
}
