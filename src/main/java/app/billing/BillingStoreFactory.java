/*
 * Turns a BillingDatabase into the PurchaseDao that the purchase repository reads. The billing
 * component passes a DoubleCheck-wrapped database provider, so repeated calls reuse one database.
 */
package app.billing;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import app.purchase.db.PurchaseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Despite the class name, this yields a PurchaseDao taken from the BillingDatabase
 * through DatabaseModule. Each get() asks databaseProvider again.
 */
public final class BillingStoreFactory implements Factory<PurchaseDao> {
  public final Provider<BillingDatabase> databaseProvider;

  public BillingStoreFactory(Provider<BillingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static BillingStoreFactory create(Provider<BillingDatabase> databaseProvider) {
    return new BillingStoreFactory(databaseProvider);
  }

  public static PurchaseDao providePurchaseDao(BillingDatabase database) {
    // Throws NullPointerException if provideBillingDao yields null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.DatabaseProvider.provideBillingDao(database));
  }

  @Override
  public PurchaseDao get() {
    return providePurchaseDao(databaseProvider.get());
  }
}
