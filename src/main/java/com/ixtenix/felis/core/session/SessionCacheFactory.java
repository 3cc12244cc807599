package com.ixtenix.felis.core.session;

import dagger.internal.Factory;

/**
 * Creates instances of a class {@link PreferencesMigrator}
 */
public final class SessionCacheFactory implements Factory<PreferencesMigrator> {

  public SessionCacheFactory() {
  }

  /**
   * Shared stateless instance. Holder is initialised on first access, and the JVM makes that
   * initialisation thread-safe.
   */
  public static SessionCacheFactory create() {
    return Holder.getInstance();
  }

  @Override
  public PreferencesMigrator get() {
    // Returns a new PreferencesMigrator on every call.
    return newInstance();
  }

  /**
   * Creates a new instance of a class {@link PreferencesMigrator}
   *
   * @return an instance of a class {@link PreferencesMigrator}
   */
  public static PreferencesMigrator newInstance() {
    return new PreferencesMigrator();
  }

  public static final class Holder {
    public static final SessionCacheFactory INSTANCE = new SessionCacheFactory();

    public static SessionCacheFactory getInstance() {
      return INSTANCE;
    }
  }
}
