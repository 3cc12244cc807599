/*
 * A Dagger factory for PurchaseRepository2. create always returns the one instance kept in
 * InstanceHolder. Both get and the static provideProductRepository read the repository from
 * RepositoryHolder.provider and fail if it yields null.
 */
package billing3;

import com.ixtenix.felis.billing.core.repository.PurchaseRepository2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductRepositoryProvider implements Factory<PurchaseRepository2> {
    public static ProductRepositoryProvider create() {
        return InstanceHolder.getInstance();
    }

    @Override
    public PurchaseRepository2 get() {
        return provideProductRepository();
    }

    public static PurchaseRepository2 provideProductRepository() {
        // The holder is read on every call, and nothing is cached in this class, so the result is
        // whatever RepositoryHolder.provider supplies at that moment.
        return Preconditions.checkNotNullFromProvides(RepositoryHolder.provider.get());
    }

    public static final class InstanceHolder {
        public static final ProductRepositoryProvider INSTANCE = new ProductRepositoryProvider();

        public static ProductRepositoryProvider getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
