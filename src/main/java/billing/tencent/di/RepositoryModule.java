/*
 * Holds the single module object whose provideRepository reads the product repository from the
 * global BillingComponent's analytics on each call, without caching it.
 */
package billing.tencent.di;

import app.billing.BillingComponent;

import com.ixtenix.felis.billing.core.repository.PurchaseEventListener;

public interface RepositoryModule {

    final class RepositoryHolder {
        public static final RepositoryHolder instance= new RepositoryHolder();

        public final PurchaseEventListener provideRepository() {
            return BillingComponent.component.getAnalytics().getProductRepository();
        }
    }

    /**
     * An interface constant, so callers reach the module as RepositoryModule.instance.
     */
    RepositoryModule.RepositoryHolder instance = RepositoryModule.RepositoryHolder.instance;
}
