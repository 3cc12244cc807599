/*
 * A Dagger factory that builds a new SessionPrefsMigration with no dependencies on every get().
 */
package com.ixtenix.felis.core.session;

import dagger.internal.Factory;

public final class SessionClockFactory implements Factory<SessionPrefsMigration> {
  @Override
  public SessionPrefsMigration get() {
    return newInstance();
  }

  /**
   * create hands out one shared factory from InstanceHolder, which the JVM initializes on first
   * access.
   */
  public static SessionClockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionPrefsMigration newInstance() {
    return new SessionPrefsMigration();
  }

  public abstract static class InstanceHolder {
    public static final SessionClockFactory INSTANCE = new SessionClockFactory();
  }
}
