/*
 * Supplies SharedPreferencesMigrator objects, which need no dependencies. getInstance returns a
 * single shared factory kept in the nested InstanceHolder, while get() and newInstance() build a
 * new migrator on every call.
 */
package com.app.compliance.core.data.internal.sharedpreferences;

import dagger.internal.Factory;

public final class SharedPreferencesDataProviderFactory implements Factory<SharedPreferencesMigrator> {
  @Override
  public SharedPreferencesMigrator get() {
    return newInstance();
  }

  public static SharedPreferencesDataProviderFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  public static SharedPreferencesMigrator newInstance() {
    return new SharedPreferencesMigrator();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, so the shared factory only exists once
     * getInstance runs.
     */
    public static final SharedPreferencesDataProviderFactory INSTANCE = new SharedPreferencesDataProviderFactory();

    public static SharedPreferencesDataProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
