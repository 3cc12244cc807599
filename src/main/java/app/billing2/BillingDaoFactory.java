/*
 * Supplies the PurchaseDao by fetching a BillingDatabase from its provider and asking
 * DatabaseModule.INSTANCE.provideDao for the DAO. Nothing is cached here, so each get() repeats
 * the lookup. How many databases are involved depends on how the database provider is scoped.
 */
package app.billing2;

import app.purchase.db.PurchaseDao;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import provision.InstanceProvider;

public final class BillingDaoFactory implements Factory<PurchaseDao> {
    public final InstanceProvider<BillingDatabase> databaseProvider;

    public BillingDaoFactory(InstanceProvider<BillingDatabase> databaseProviderParam) {
        this.databaseProvider = databaseProviderParam;
    }

    public static BillingDaoFactory create(InstanceProvider<BillingDatabase> databaseProviderParam) {
        return new BillingDaoFactory(databaseProviderParam);
    }

    /**
     * A null DAO from the module fails here with a NullPointerException.
     */
    public static PurchaseDao provideDao(BillingDatabase database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDao(database));
    }

    @Override
    public PurchaseDao get() {
        return provideDao(databaseProvider.get());
    }
}
