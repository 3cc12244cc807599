package app.billing;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import billing2.PurchaseVerificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Despite the class name, this yields a PurchaseVerificationDao taken from the BillingDatabase
 * through DatabaseModule. Each get() asks databaseProvider again.
 */
public final class BillingStoreFactory implements Factory<PurchaseVerificationDao> {
  public final Provider<BillingDatabase> databaseProvider;

  public BillingStoreFactory(Provider<BillingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static BillingStoreFactory create(Provider<BillingDatabase> databaseProvider) {
    return new BillingStoreFactory(databaseProvider);
  }

  public static PurchaseVerificationDao provideBillingStore(BillingDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBillingStore(database));
  }

  @Override
  public PurchaseVerificationDao get() {
    return provideBillingStore(databaseProvider.get());
  }
}
