/*
 * Wires the dependencies of BillingChina by hand in the Dagger generated style. factory() hands
 * out a ComponentFactory whose create builds one BillingChinaComponentImpl around a
 * FelisComponents. The impl sets up its providers in its constructor. Each onChina call then
 * injects a scope, a product repository, a payment authorizer, a pending-purchase store and an
 * analytics sink into the given BillingChina. The SharedPreferences provider is memoized per
 * component, so every store built by one component shares one preferences instance.
 */
package app.injection.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.billing.china.BillingChina;
import com.ixtenix.felis.billing.china.BillingChina_MembersInjector;
import com.ixtenix.felis.billing.china.PendingPurchaseStoreImpl;
import com.ixtenix.felis.billing.china.repository.ProductRepositoryImpl;

import app.injection.FelisComponents;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.billing.DefaultBillingAuthorizer;

public final class BillingChinaComponent {
    public static BillingChinaListener.ListenerFactory factory() {
        return new ComponentFactory();
    }

    public static final class ComponentFactory implements BillingChinaListener.ListenerFactory {
        public ComponentFactory() {
        }

        @Override
        public BillingChinaListener create(FelisComponents appModule) {
            // A null module is rejected here, so the failure shows at creation rather than at the
            // first injection.
            Preconditions.checkNotNull(appModule);
            return new BillingChinaComponentImpl(appModule);
        }
    }

    public static final class BillingChinaComponentImpl implements BillingChinaListener {
        public final BillingChinaComponentImpl self = this;

        public Provider<Context> contextProvider;

        public Provider<SharedPreferences> preferencesProvider;

        public final FelisComponents appModule;

        public BillingChinaComponentImpl(FelisComponents appModule) {

            this.appModule = appModule;
            // This must run in the constructor, because createBillingService reads
            // preferencesProvider, which stays null until this sets it.
            initProviders(appModule);
        }

        public final void initProviders(FelisComponents appModule) {
            this.contextProvider = new AppContextProvider(appModule);
            // DoubleCheck.provider caches the first SharedPreferences it gets, so
            // BillingPreferencesFactory runs at most once per component.
            this.preferencesProvider = DoubleCheck.provider(BillingPreferencesFactory.create(this.contextProvider));
        }

        @Override
        public void onChina(BillingChina china) {

            injectBillingChina(china);
        }

        /**
         * Returns the same instance it was given. Each call builds a new ProductRepositoryImpl,
         * DefaultBillingAuthorizer and PendingPurchaseStoreImpl. The checkNotNullFromComponent
         * calls throw if the module returns null for the dispatcher or the analytics sink.
         */
        public final BillingChina injectBillingChina(BillingChina instance) {
            BillingChina_MembersInjector.injectScope(instance, Preconditions.checkNotNullFromComponent(appModule.getIoDispatcher()));
            BillingChina_MembersInjector.injectRepository(instance, createProductRepository());
            BillingChina_MembersInjector.injectPaymentService(instance, new DefaultBillingAuthorizer());
            BillingChina_MembersInjector.injectAuthentication(instance, createBillingService());
            BillingChina_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(appModule.getAnalyticsEventSink()));
            return instance;
        }

        public final PendingPurchaseStoreImpl createBillingService() {
            // The preferences are passed lazily, so they are not fetched until the store first
            // asks for them.
            return new PendingPurchaseStoreImpl(Preconditions.checkNotNullFromComponent(appModule.getJsonParser()), DoubleCheck.lazy(preferencesProvider));
        }

        public final ProductRepositoryImpl createProductRepository() {
            return new ProductRepositoryImpl(Preconditions.checkNotNullFromComponent(appModule.getContext()), Preconditions.checkNotNullFromComponent(appModule.getJsonParser()), Preconditions.checkNotNullFromComponent(appModule.getSecondaryScope()));
        }

        public static final class AppContextProvider implements Provider<Context> {
            public final FelisComponents appModule;

            public AppContextProvider(FelisComponents appModule) {
                this.appModule = appModule;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(appModule.getContext());
            }
        }
    }
}
