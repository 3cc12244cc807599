/*
 * Creates a SharedPrefsZenmeViaRepository that receives its SharedPreferences lazily, as a dagger
 * Lazy wrapped around the stored provider.
 */
package com.ixtenix.felis.ads.zenmevia;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import javax.inject.Provider;

public final class ZenmeViaPrefsFactory implements Factory<SharedPrefsZenmeViaRepository> {
  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public ZenmeViaPrefsFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPrefsZenmeViaRepository get() {
    // DoubleCheck.lazy waits to call the provider until the repository first asks for the value,
    // then reuses it; each get() makes a new Lazy, so that caching holds per repository.
    return newInstance(DoubleCheck.lazy(sharedPreferencesProvider));
  }

  public static ZenmeViaPrefsFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ZenmeViaPrefsFactory(sharedPreferencesProvider);
  }

  public static SharedPrefsZenmeViaRepository newInstance(
      Lazy<SharedPreferences> sharedPreferences) {
    return new SharedPrefsZenmeViaRepository(sharedPreferences);
  }
}
