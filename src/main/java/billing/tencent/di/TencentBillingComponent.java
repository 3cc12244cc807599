/*
 * Builds the injector that fills a TencentBilling object's dependencies from an application-wide
 * FelisComponent2. ComponentFactory.create checks the component for null and constructs
 * ComponentImpl. ComponentImpl's initialize wires a context provider into a double-checked
 * SharedPreferences provider. Each inject call sets the fields handled by BillingChinaInjector and
 * then those handled by TencentBillingMembersInjector. It builds a new product repository,
 * pending-purchase store and billing flow per call, and takes the dispatcher, analytics and JSON
 * parser from the app component. Every value read from the app component passes a null check, so a
 * null there throws during injection.
 */
package billing.tencent.di;

import android.content.Context;

import app.billing3.AuthBillingConnection;
import app.billing.storage.SharedPreferencesFactory;
import app.di2.FelisComponent2;

import com.ixtenix.felis.billing.china.BillingChinaInjector;
import com.ixtenix.felis.billing.china.SharedPreferencesPendingPurchaseStore;
import com.ixtenix.felis.billing.china.repository.ProductRepositoryImpl;
import com.ixtenix.felis.billing.tencent.TencentBilling;
import com.ixtenix.felis.billing.tencent.TencentBillingMembersInjector;
import com.ixtenix.felis.billing.tencent.helper.BillingFlowImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class TencentBillingComponent {

    public static final class ComponentImpl implements TencentBillingInjector {
        /**
         * Supplies the app component's Context on demand; the SharedPreferences factory built in
         * initialize reads it.
         */
        public Provider contextProvider;

        /**
         * Wrapped by DoubleCheck, so its value is created once per ComponentImpl and shared by
         * every pending-purchase store this component builds.
         */
        public Provider dataProvider;

        public final ComponentImpl self = this;

        public final FelisComponent2 appComponent;

        public ComponentImpl(FelisComponent2 appComponentParam) {
            appComponent=appComponentParam;
            initialize(appComponentParam);
        }

        /**
         * Must run before any inject call because createChinaBilling reads dataProvider; the
         * constructor calls it right after storing appComponent.
         */
        public final void initialize(final FelisComponent2 appComponentParam) {
            this.contextProvider =new ContextProvider(appComponentParam);
            this.dataProvider =DoubleCheck.provider(SharedPreferencesFactory.create(contextProvider));
        }

        @Override
        public void inject(TencentBilling instance) {
            injectMembers(instance);
        }

        /**
         * Fields handled by BillingChinaInjector are set first, then those handled by
         * TencentBillingMembersInjector; the instance is returned for chaining.
         */
        public final TencentBilling injectMembers(TencentBilling instance) {
            BillingChinaInjector.injectCoroutineScope(instance, Preconditions.checkNotNullFromComponent(this.appComponent.getMainDispatcher()));
            BillingChinaInjector.injectChinaProductRepository(instance, this.createProductRepository());
            BillingChinaInjector.injectEnvironmentConnection(instance, new AuthBillingConnection());
            BillingChinaInjector.injectChinaDelegate(instance, this.createChinaBilling());
            BillingChinaInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(this.appComponent.getAnalytics()));
            TencentBillingMembersInjector.injectScope(instance, Preconditions.checkNotNullFromComponent(this.appComponent.getMainDispatcher()));
            TencentBillingMembersInjector.injectHelper(instance, this.createBillingFlow());
            // DoubleCheck.lazy over ProductRepositoryProvider resolves the listener only on first
            // use and then keeps that same value for this instance.
            TencentBillingMembersInjector.injectAnalytics(instance, DoubleCheck.lazy(ProductRepositoryProvider.getInstance()));
            TencentBillingMembersInjector.injectParser(instance, Preconditions.checkNotNullFromComponent(this.appComponent.getJsonParser()));
            return instance;
        }

        /**
         * Builds a new repository on each call from the app component's context, JSON parser and
         * shared scope.
         */
        public ProductRepositoryImpl createProductRepository() {
            return new ProductRepositoryImpl(Preconditions.checkNotNullFromComponent(this.appComponent.getContext()), Preconditions.checkNotNullFromComponent(this.appComponent.getJsonParser()), Preconditions.checkNotNullFromComponent(this.appComponent.getSharedScope()));
        }

        /**
         * Wraps dataProvider in a Lazy, so the provider is not called until the store first asks
         * for its value.
         */
        public SharedPreferencesPendingPurchaseStore createChinaBilling() {
            return new SharedPreferencesPendingPurchaseStore(Preconditions.checkNotNullFromComponent(this.appComponent.getJsonParser()), DoubleCheck.lazy(this.dataProvider));
        }

        public BillingFlowImpl createBillingFlow() {
            return new BillingFlowImpl(Preconditions.checkNotNullFromComponent(this.appComponent.getJsonParser()), Preconditions.checkNotNullFromComponent(this.appComponent.getInstallSource()), Preconditions.checkNotNullFromComponent(this.appComponent.getSharedScope()));
        }

        /**
         * Adapts the app component to a Provider<Context>; each get re-reads the context and
         * throws if it is null.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final FelisComponent2 appComponent;

            public ContextProvider(FelisComponent2 appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(this.appComponent.getContext());
            }
        }
    }

    public static final class ComponentFactory implements TencentBillingInjector.Factory {
        public ComponentFactory() {
        }

        @Override
        public TencentBillingInjector create(FelisComponent2 appComponentParam) {
            // Rejects a null component here instead of failing later during injection.
            Preconditions.checkNotNull(appComponentParam);
            return new ComponentImpl(appComponentParam);
        }
    }

    /**
     * Entry point: callers get the factory here and pass it the app component to obtain an
     * injector.
     */
    public static TencentBillingInjector.Factory create() {
        return new ComponentFactory();
    }
}
