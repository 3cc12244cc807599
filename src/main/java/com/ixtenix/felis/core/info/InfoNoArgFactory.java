/*
 * Supplies PreferencesMigration instances, which need no dependencies. create() returns the single
 * factory kept in the nested holder, and each get() builds a new PreferencesMigration.
 */
package com.ixtenix.felis.core.info;

import dagger.internal.Factory;

public final class InfoNoArgFactory implements Factory<PreferencesMigration> {
  @Override
  public PreferencesMigration get() {
    // Nothing is cached: every call returns a new migration.
    return newInstance();
  }

  public static InfoNoArgFactory create() {
    return InfoNoArgHolder.getInstance();
  }

  public static PreferencesMigration newInstance() {
    return new PreferencesMigration();
  }

  // Holds the shared factory instance, created on first access.
  public static final class InfoNoArgHolder {
    public static final InfoNoArgFactory instance = new InfoNoArgFactory();

    public static InfoNoArgFactory getInstance() {
      return instance;
    }
  }
}
