/*
 * Wires a TencentBilling object with dependencies that all come from a FelisComponents core.
 * newBuilder returns a Builder whose create checks the core and builds a
 * TencentBillingComponentImpl. Its constructor sets up one memoized SharedPreferences provider,
 * and handleBilling then fills the billing object's fields through the two members injectors. Most
 * dependencies are built fresh on each injection, while the preferences provider is shared for the
 * component's lifetime. initialize must have run before injectMembers, because the
 * pending-purchase store reads preferencesProvider.
 */
package billing3;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.DefaultBillingAuthorizer;
import app.injection.FelisComponents;
import app.injection.billing.BillingPreferencesFactory;
import com.ixtenix.felis.billing.china.BillingChina_MembersInjector;
import com.ixtenix.felis.billing.china.PendingPurchaseStoreImpl;
import com.ixtenix.felis.billing.china.repository.ProductRepositoryImpl;
import com.ixtenix.felis.billing.tencent.TencentBilling;
import com.ixtenix.felis.billing.tencent.TencentBillingMembersInjector;
import com.ixtenix.felis.billing.tencent.helper.BillingFlowImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TencentBillingComponent {
    public static BillingHandler.BillingHandlerFactory newBuilder() {
        return new Builder();
    }

    public static final class Builder implements BillingHandler.BillingHandlerFactory {
        public Builder() {}

        @Override
        public BillingHandler create(final FelisComponents core) {
            Preconditions.checkNotNull(core);
            return new TencentBillingComponentImpl(core);
        }
    }

    public static final class TencentBillingComponentImpl implements BillingHandler {
        public final TencentBillingComponentImpl self;
        public Provider<SharedPreferences> preferencesProvider;
        public final FelisComponents core;
        public Provider<Context> contextProvider;

        @Override
        public void handleBilling(final TencentBilling tencentBilling) {
            this.injectMembers(tencentBilling);
        }

        public final void initialize(final FelisComponents core) {
            // DoubleCheck.provider caches the first result, so BillingPreferencesFactory's
            // provider is asked for preferences at most once per component. The ContextProvider it
            // depends on is also kept in contextProvider.
            this.preferencesProvider = DoubleCheck.provider(BillingPreferencesFactory.create(this.contextProvider = new ContextProvider(core)));
        }

        /**
         * Fields set through BillingChina_MembersInjector come first, then those set through
         * TencentBillingMembersInjector. Both injectors receive a scope and a repository, so the
         * IO dispatcher is passed twice and two different repository objects are supplied.
         */
        public final TencentBilling injectMembers(final TencentBilling tencentBilling) {
            // checkNotNullFromComponent throws if the core returns null, so a core that is missing
            // a dependency fails during injection and not later.
            BillingChina_MembersInjector.injectScope(tencentBilling, Preconditions.checkNotNullFromComponent(this.core.getIoDispatcher()));
            BillingChina_MembersInjector.injectRepository(tencentBilling, this.createProductRepository());
            BillingChina_MembersInjector.injectPaymentService(tencentBilling, new DefaultBillingAuthorizer());
            BillingChina_MembersInjector.injectAuthentication(tencentBilling, this.createChinaBilling());
            BillingChina_MembersInjector.injectAnalytics(tencentBilling, Preconditions.checkNotNullFromComponent(this.core.getAnalyticsEventSink()));
            TencentBillingMembersInjector.injectScope(tencentBilling, Preconditions.checkNotNullFromComponent(this.core.getIoDispatcher()));
            TencentBillingMembersInjector.injectTencentHelper(tencentBilling, this.createBillingFlow());
            // DoubleCheck.lazy delays reading RepositoryHolder until the billing object first
            // calls get, then caches the result. Each injection creates a new Lazy over the shared
            // factory instance.
            TencentBillingMembersInjector.injectRepository(tencentBilling, DoubleCheck.lazy(ProductRepositoryProvider.create()));
            TencentBillingMembersInjector.injectJsonParser(tencentBilling, Preconditions.checkNotNullFromComponent(this.core.getJsonParser()));
            return tencentBilling;
        }

        /**
         * A new ProductRepositoryImpl is built on every injection; nothing in this class caches
         * it.
         */
        public final ProductRepositoryImpl createProductRepository() {
            return new ProductRepositoryImpl(Preconditions.checkNotNullFromComponent(this.core.getContext()), Preconditions.checkNotNullFromComponent(this.core.getJsonParser()), Preconditions.checkNotNullFromComponent(this.core.getSecondaryScope()));
        }

        public final PendingPurchaseStoreImpl createChinaBilling() {
            // The preferences reach the store lazily, so SharedPreferences are created only when
            // the store first asks for them. They still come from the component's single cached
            // provider.
            return new PendingPurchaseStoreImpl(Preconditions.checkNotNullFromComponent(this.core.getJsonParser()), DoubleCheck.lazy(this.preferencesProvider));
        }

        public final BillingFlowImpl createBillingFlow() {
            return new BillingFlowImpl(Preconditions.checkNotNullFromComponent(this.core.getJsonParser()), Preconditions.checkNotNullFromComponent(this.core.getAppInfo()), Preconditions.checkNotNullFromComponent(this.core.getSecondaryScope()));
        }

        /**
         * initialize is called last, so the providers exist before any handleBilling call can use
         * them.
         */
        public TencentBillingComponentImpl(final FelisComponents core) {
            this.self = this;
            this.core = core;
            this.initialize(core);
        }

        /**
         * Resolves the Context from the core on each get instead of capturing it, and throws if
         * the core returns null.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final FelisComponents core;

            public ContextProvider(final FelisComponents core) {
                this.core = core;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(this.core.getContext());
            }
        }
    }
}
