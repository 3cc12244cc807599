/*
 * Supplies the billing SharedPreferences: get() pulls a Context and a PaidUserMigration from its
 * providers and passes both to PreferencesModule.PreferencesProvider.provideBillingPreferences. No
 * value is cached here; the billing component wraps this factory in DoubleCheck and passes
 * NoDependencyFactory as the migration provider.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.billing.core.PaidUserMigration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BillingPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> contextProvider;

  public final Provider<PaidUserMigration> paidUserMigrationProvider;

  public BillingPreferencesFactory(Provider<Context> contextProvider,
      Provider<PaidUserMigration> paidUserMigrationProvider) {
    this.contextProvider = contextProvider;
    this.paidUserMigrationProvider = paidUserMigrationProvider;
  }

  public static BillingPreferencesFactory create(Provider<Context> contextProvider,
      Provider<PaidUserMigration> paidUserMigrationProvider) {
    return new BillingPreferencesFactory(contextProvider, paidUserMigrationProvider);
  }

  public static SharedPreferences provideBillingPreferences(Context context,
      PaidUserMigration paidUserMigration) {
    // A null result from the module throws NullPointerException here instead of reaching the
    // preferences store.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.PreferencesProvider.provideBillingPreferences(context, paidUserMigration));
  }

  @Override
  public SharedPreferences get() {
    return provideBillingPreferences(contextProvider.get(), paidUserMigrationProvider.get());
  }
}
