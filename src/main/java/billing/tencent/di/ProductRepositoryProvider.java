/*
 * Supplies a PurchaseEventListener as a Dagger factory. It delegates to the RepositoryModule
 * holder, which reads the listener from the BillingComponent analytics on every get. One shared
 * factory instance is exposed through a holder class.
 */
package billing.tencent.di;

import com.ixtenix.felis.billing.core.repository.PurchaseEventListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductRepositoryProvider implements Factory<PurchaseEventListener> {

    public abstract static class ProviderHolder {
        public static final ProductRepositoryProvider instance= new ProductRepositoryProvider();
    }

    @Override
    public PurchaseEventListener get() {
        return provideRepository();
    }

    public static ProductRepositoryProvider getInstance() {
        return ProviderHolder.instance;
    }

    public static PurchaseEventListener provideRepository() {
        // Throws if the module returns null, so null never reaches an injected field.
        return Preconditions.checkNotNullFromProvides(RepositoryModule.instance.provideRepository());
    }

}
