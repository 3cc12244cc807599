/*
 * Dagger factory for a SharedPreferenceMigrator, which needs no dependencies. create always
 * returns the one shared factory held in SingletonHolder, and that holder is initialized on first
 * access. get and newInstance build a new migrator on every call.
 */
package com.a11.compliance.core.data.internal.sharedpreferences;

import dagger.internal.Factory;

public final class SharedPreferencesDataProviderFactory implements Factory<SharedPreferenceMigrator> {
  public abstract static class SingletonHolder {
    public static final SharedPreferencesDataProviderFactory INSTANCE = new SharedPreferencesDataProviderFactory();
  }

  @Override
  public SharedPreferenceMigrator get() {
    return newInstance();
  }

  public static SharedPreferencesDataProviderFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static SharedPreferenceMigrator newInstance() {
    return new SharedPreferenceMigrator();
  }
}
