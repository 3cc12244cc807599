package com.ixtenix.felis.core.session;

import dagger.internal.Factory;

/**
 * Creates instances of a class {@link AppForegroundTracker}
 */
public final class SessionStateFactory implements Factory<AppForegroundTracker> {

  public SessionStateFactory() {
  }

  /**
   * Returns the one shared factory. It holds no state, so every caller can safely use the same
   * instance.
   */
  public static SessionStateFactory create() {
    return Holder.getInstance();
  }

  @Override
  public AppForegroundTracker get() {
    // Every call builds a new AppForegroundTracker, because nothing is cached here.
    return newInstance();
  }

  /**
   * Creates a new instance of a class {@link AppForegroundTracker}
   *
   * @return an instance of a class {@link AppForegroundTracker}
   */
  public static AppForegroundTracker newInstance() {
    return new AppForegroundTracker();
  }

  public static final class Holder {
    public static final SessionStateFactory INSTANCE = new SessionStateFactory();

    public static SessionStateFactory getInstance() {
      return INSTANCE;
    }
  }
}
