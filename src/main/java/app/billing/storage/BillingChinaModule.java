/*
 * Builds the object graph for BillingChina by hand. createFactory returns a factory whose create
 * null-checks the FelisComponent2 and builds a component, and that component's constructor sets up
 * a context provider and a once-only SharedPreferences provider. inject then fills five members of
 * the target in a fixed order, reading each dependency from FelisComponent2 at injection time.
 * Each inject call builds a new product repository, connection and pending-purchase store, while
 * the SharedPreferences instance is created at most once per component and shared by every store
 * it makes.
 */
package app.billing.storage;

import android.content.Context;

import app.billing3.AuthBillingConnection;
import app.di2.FelisComponent2;

import com.ixtenix.felis.billing.china.BillingChina;
import com.ixtenix.felis.billing.china.SharedPreferencesPendingPurchaseStore;
import com.ixtenix.felis.billing.china.repository.ProductRepositoryImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class BillingChinaModule {

    public static BillingChinaInjector.BillingChinaInjectorFactory createFactory() {
        return new BillingChinaInjectorFactoryImpl();
    }

    public static final class BillingChinaInjectorFactoryImpl implements BillingChinaInjector.BillingChinaInjectorFactory {
        @Override
        public BillingChinaInjector create(FelisComponent2 dependencies) {
            // Fails fast with NullPointerException here, so a null dependencies never reaches the
            // component.
            Preconditions.checkNotNull(dependencies);

            return new BillingChinaComponentImpl(dependencies);
        }
    }

    public static final class BillingChinaComponentImpl implements BillingChinaInjector {
        public final BillingChinaComponentImpl injector = this;

        public final FelisComponent2 dependencies;

        public Provider contextProvider;
        public Provider sharedPreferencesProvider;

        public BillingChinaComponentImpl(
                FelisComponent2 dependencies
        ) {
            this.dependencies = dependencies;
            // Runs in the constructor so both providers exist before any inject call reads
            // sharedPreferencesProvider.
            initialize(dependencies);
        }

        public final void initialize(
                FelisComponent2 dependencies
        ) {
            this.contextProvider = new ContextProvider(dependencies);
            // DoubleCheck.provider memoizes: the first get calls SharedPreferencesFactory, and
            // later gets return that same instance.
            this.sharedPreferencesProvider = DoubleCheck.provider(
                    SharedPreferencesFactory.create(contextProvider)
            );
        }

        public static final class ContextProvider implements Provider {
            public final FelisComponent2 dependencies;

            public ContextProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Context get() {
                // Reads the context on every get; a null from FelisComponent2 throws
                // NullPointerException.
                return Preconditions.checkNotNullFromComponent(
                        dependencies.getContext()
                );
            }
        }

        @Override
        public void inject(BillingChina instance) {
            injectMembers(instance);
        }

        /**
         * Members are set one after another, so a null dependency stops injection partway. If
         * getMainScope returns null nothing is set, but if getAnalytics returns null the first
         * four members are already set when the NullPointerException is thrown.
         */
        public final BillingChina injectMembers(BillingChina instance) {
            com.ixtenix.felis.billing.china.BillingChinaInjector.injectCoroutineScope(
                    instance,
                    Preconditions.checkNotNullFromComponent(
                            dependencies.getMainScope()
                    )
            );
            com.ixtenix.felis.billing.china.BillingChinaInjector.injectChinaProductRepository(
                    instance,
                    createProductRepository()
            );
            com.ixtenix.felis.billing.china.BillingChinaInjector.injectEnvironmentConnection(
                    instance,
                    new AuthBillingConnection()
            );
            com.ixtenix.felis.billing.china.BillingChinaInjector.injectChinaDelegate(
                    instance,
                    createChinaService()
            );
            com.ixtenix.felis.billing.china.BillingChinaInjector.injectAnalytics(
                    instance,
                    Preconditions.checkNotNullFromComponent(dependencies.getAnalytics())
            );
            return instance;
        }

        public ProductRepositoryImpl createProductRepository() {
            return new ProductRepositoryImpl(
                    Preconditions.checkNotNullFromComponent(
                            dependencies.getContext()
                    ),
                    Preconditions.checkNotNullFromComponent(
                            dependencies.getJsonParser()
                    ),
                    Preconditions.checkNotNullFromComponent(
                            dependencies.getIoDispatcher()
                    )
            );
        }

        /**
         * The store gets a Lazy over the memoized provider, so SharedPreferences is not opened
         * until the store first calls get, and every store from this component sees the same
         * instance.
         */
        public SharedPreferencesPendingPurchaseStore createChinaService() {
            return new SharedPreferencesPendingPurchaseStore(
                    Preconditions.checkNotNullFromComponent(
                            dependencies.getJsonParser()
                    ),
                    DoubleCheck.lazy(
                            sharedPreferencesProvider
                    )
            );
        }
    }
}
