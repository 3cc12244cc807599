/*
 * A Dagger factory that returns a new ApplicationState on each get(), while create() always
 * returns the same factory.
 */
package com.ixtenix.felis.core.session;

import dagger.internal.Factory;

public final class SessionTrackerFactory implements Factory<ApplicationState> {
  @Override
  public ApplicationState get() {
    return newInstance();
  }

  public static SessionTrackerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplicationState newInstance() {
    return new ApplicationState();
  }

  /**
   * The holder class is initialized lazily by the JVM, so INSTANCE is created on its first access.
   */
  public abstract static class InstanceHolder {
    public static final SessionTrackerFactory INSTANCE = new SessionTrackerFactory();
  }
}
