/*
 * Supplies a SharedPreferences from PreferencesModule.PreferencesProvider.provideCloudPreferences,
 * separate from the billing preferences. get() needs only a Context; in the billing graph the
 * result is cached and used by the history repository.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> contextProvider;

  public PreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PreferencesFactory create(Provider<Context> contextProvider) {
    return new PreferencesFactory(contextProvider);
  }

  public static SharedPreferences providePreferences(Context context) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.PreferencesProvider.provideCloudPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(contextProvider.get());
  }
}
