/*
 * Supplies CountryManagerMigration instances, which need no dependencies. create() always returns
 * the single factory kept by the nested holder, but each get() still builds a new
 * CountryManagerMigration.
 */
package com.ixtenix.felis.core.countrymanager;

import dagger.internal.Factory;

public final class CountryManagerNoArgFactory implements Factory<CountryManagerMigration> {
  @Override
  public CountryManagerMigration get() {
    return newInstance();
  }

  public static CountryManagerNoArgFactory create() {
    // Returns the same factory on every call.
    return CountryManagerNoArgHolder.getInstance();
  }

  public static CountryManagerMigration newInstance() {
    return new CountryManagerMigration();
  }

  // Holds the shared factory instance, created on first access.
  public static final class CountryManagerNoArgHolder {
    public static final CountryManagerNoArgFactory instance = new CountryManagerNoArgFactory();

    public static CountryManagerNoArgFactory getInstance() {
      return instance;
    }
  }
}
