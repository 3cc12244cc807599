/*
 * Supplies the billing SharedPreferences. get takes a Context from its provider and hands it to
 * BillingStorage.BillingPreferences.getPreferences, and it does so again on every call since
 * nothing is cached here.
 */
package app.billing.storage;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // Throws NullPointerException if getPreferences returns null, so callers never receive a null
    // instance.
    return Preconditions.checkNotNullFromProvides(BillingStorage.BillingPreferences.getPreferences(context));
  }
}
