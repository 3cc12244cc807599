/*
 * Wires the billing object graph from a single FelisComponents instance. BillingComponentBuilder
 * null-checks that instance, and BillingComponentImpl stores it and runs initialize, which chains
 * factories into providers. The nested static classes are adapters that read one dependency from
 * FelisComponents on each get. Every accessor that reads a provider field goes through a
 * DoubleCheck wrapper and so returns one shared instance per component. loadProductsTask instead
 * builds a new task on each call, and the remaining accessors read FelisComponents directly.
 */
package app.billing2;

import android.content.Context;
import android.content.SharedPreferences;

import app.injection.FelisComponents;
import app.lifecycle.LifecycleProvider;
import app.purchase.db.PurchaseConverters;
import purchases.PurchaseConverters_MembersInjector;
import app.purchase.db.PurchaseDao;
import app.billing.verification.ReceiptVerificationApi;

import com.ixtenix.felis.billing.core.BillingCache;
import com.ixtenix.felis.billing.core.BillingConfig;
import com.ixtenix.felis.billing.core.BillingHelper;
import com.ixtenix.felis.billing.core.BillingPreferencesImpl;
import com.ixtenix.felis.billing.core.BillingVerifier;
import com.ixtenix.felis.billing.core.LoadProductsTask;
import com.ixtenix.felis.billing.core.NoArgFactory;
import com.ixtenix.felis.billing.core.PaidUserImpl;
import com.ixtenix.felis.billing.core.PaidUserImpl_Factory;
import com.ixtenix.felis.billing.core.PaidUserRestore;
import com.ixtenix.felis.billing.core.PaidUserRestore_Factory;
import com.ixtenix.felis.billing.core.PurchaseNotifier;
import com.ixtenix.felis.billing.core.PurchaseNotifier_Factory;
import com.ixtenix.felis.billing.core.PurchaseProcessor;
import com.ixtenix.felis.billing.core.PurchaseProcessor_Factory;
import com.ixtenix.felis.billing.core.PurchaseStore;
import com.ixtenix.felis.billing.core.PurchaseStore_Factory;
import com.ixtenix.felis.billing.core.ServiceConnectionImpl;
import com.ixtenix.felis.billing.core.ServiceConnectionImpl_Factory;
import com.ixtenix.felis.billing.core.BillingPreferencesImpl_Factory;
import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.billing.core.repository.HistoryRepositoryFactory;
import com.ixtenix.felis.billing.core.repository.ProductRepository;
import com.ixtenix.felis.billing.core.repository.ProductRepositoryFactory;
import com.ixtenix.felis.billing.core.repository.ProductRepositoryImpl;
import com.ixtenix.felis.billing.core.repository.PurchaseRepository;
import com.ixtenix.felis.billing.core.repository.PurchaseRepository2;
import com.ixtenix.felis.billing.core.repository.PurchaseRepositoryFactory;
import com.ixtenix.felis.billing.core.repository.PurchaseRepositoryImpl;
import com.ixtenix.felis.billing.core.repository.VerificationRepositoryFactory;
import com.ixtenix.felis.billing.core.repository.VerificationRepositoryImpl;
import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;

public final class DaggerBillingComponent {
    /**
     * The builder holds no state, so each call returns an independent builder.
     */
    public static BillingComponent.Builder builder() {
        return new BillingComponentBuilder();
    }

    public static final class BillingComponentBuilder implements BillingComponent.Builder {
        @Override
        public BillingComponent create(FelisComponents felisComponents) {
            // A null FelisComponents fails here with a NullPointerException rather than later,
            // inside some provider's get().
            Preconditions.checkNotNull(felisComponents);
            return new BillingComponentImpl(felisComponents);
        }
    }

    public static final class BillingComponentImpl extends BillingComponent {
        /**
         * Read directly by the pass-through accessors and by loadProductsTask, bypassing the
         * provider fields.
         */
        public final FelisComponents dependencies;
        public final BillingComponentImpl self = this;
        /**
         * All provider fields stay null until initialize assigns them. A factory that captured a
         * field before its assignment would keep the null and fail on its first get().
         */
        public Provider<JsonParser> jsonParserProvider;
        public Provider<CoroutineScope> dispatcherProvider;
        public Provider<AnalyticsApi> analyticsProvider;
        public Provider<ServiceConnectionImpl> serviceConnectionProvider;
        public Provider<BillingCache> billingClient;
        public Provider<Context> contextProvider;
        public Provider<CoroutineDispatcher> applicationScopeProvider;
        public Provider<BillingDatabase> billingDatabase;
        public Provider<PurchaseDao> databaseDaoProvider;
        public Provider<SharedPreferences> sharedPreferences;
        public Provider<BillingPreferencesImpl> billingPreferences;
        public Provider<BillingHelper> paidUserProvider;
        public Provider<CoroutineScope> ioDispatcherProvider;
        public Provider<PurchaseRepositoryImpl> purchaseRepositoryImpl;
        public Provider<PurchaseRepository> purchaseRepository;
        public Provider<CoroutineDispatcher> billingScopeProvider;
        public Provider<ProductRepositoryImpl> productRepositoryImpl;
        public Provider<ProductRepository> verificationRepository;
        public Provider<SharedPreferences> cachedPreferences;
        public Provider<HistoryRepository> historyRepository;
        public Provider<Config> configProvider;
        public Provider<PurchaseNotifier> purchaseNotifierProvider;
        public Provider<PurchaseProcessor> purchaseProcessorProvider;
        public Provider<PaidUserRestore> paidUserRestoreProvider;
        public Provider<AppInfo> infoProvider;
        public Provider<CoroutineDispatcher> processScopeProvider;
        public Provider<PaidUserImpl> paidUserImpl;
        public Provider<BillingVerifier> billingManagerProvider;
        public Provider<PurchaseStore> purchaseTracker;
        public Provider<BillingConfig> productFetcherProvider;
        public Provider<Retrofit> retrofitProvider;
        public Provider<ReceiptVerificationApi> apiService;
        public Provider<CommonQueryParamsProvider> queryParamsProvider;
        public Provider<VerificationRepositoryImpl> verificationRepositoryImpl;
        public Provider<PurchaseRepository2> verificationStoreProvider;

        public BillingComponentImpl(FelisComponents felisComponentsParam) {
            this.dependencies = felisComponentsParam;
            // initialize runs inside the constructor, so every provider exists before any accessor
            // can be called.
            initialize(felisComponentsParam);
        }

        @Override
        public LoadProductsTask loadProductsTask() {
            // Builds a new task on each call, yet both repositories come from DoubleCheck
            // providers, so every task shares the same PurchaseRepository and ProductRepository.
            // The four FelisComponents values are re-read and null-checked on every call.
            return new LoadProductsTask(purchaseRepository.get(), verificationRepository.get(), Preconditions.checkNotNullFromComponent(dependencies.getConnectivityObserver()), Preconditions.checkNotNullFromComponent(dependencies.getFeatureFlags()), Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsEventSink()), Preconditions.checkNotNullFromComponent(dependencies.getSecondaryScope()));
        }

        /**
         * This accessor and the similar pass-throughs below re-read their value from
         * FelisComponents on each call, with no caching. A null value raises NullPointerException
         * through checkNotNullFromComponent.
         */
        @Override
        public AnalyticsApi getAnalytics() {
            return Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsEventSink());
        }

        @Override
        public LifecycleProvider getEventTracker() {
            return Preconditions.checkNotNullFromComponent(dependencies.getFeatureFlags());
        }

        @Override
        public CoroutineDispatcher getStorageDispatcher() {
            return Preconditions.checkNotNullFromComponent(dependencies.getNetworkScope());
        }

        @Override
        public HistoryRepository getHistoryRepository() {
            return historyRepository.get();
        }

        @Override
        public JsonParser getJsonParser() {
            return Preconditions.checkNotNullFromComponent(dependencies.getJsonParser());
        }

        @Override
        public CoroutineScope getCoroutineScope() {
            return Preconditions.checkNotNullFromComponent(dependencies.getIoDispatcher());
        }

        @Override
        public BillingVerifier getPurchaseVerifier() {
            // Returns the single PaidUserImpl cached by the DoubleCheck wrapper on
            // billingManagerProvider.
            return billingManagerProvider.get();
        }

        @Override
        public BillingHelper getBillingStore() {
            // Yields the one BillingPreferencesImpl instance shared through paidUserProvider.
            return paidUserProvider.get();
        }

        @Override
        public ProductRepository getProductRepository() {
            return verificationRepository.get();
        }

        @Override
        public PurchaseNotifier getPurchaseNotifier() {
            return purchaseNotifierProvider.get();
        }

        @Override
        public PurchaseProcessor getPurchaseProcessor() {
            return purchaseProcessorProvider.get();
        }

        @Override
        public PurchaseRepository getPurchaseRepository() {
            return purchaseRepository.get();
        }

        @Override
        public BillingConfig getBillingConfig() {
            // Returns the shared PurchaseStore, which is exposed under the BillingConfig type.
            return productFetcherProvider.get();
        }

        @Override
        public BillingCache getBillingCache() {
            return billingClient.get();
        }

        @Override
        public PurchaseRepository2 getSubscriptionRepository() {
            return verificationStoreProvider.get();
        }

        @Override
        public void setEventHandler(PurchaseConverters purchaseConverters) {
            // Injection happens in place, so the caller's object is populated and the returned
            // reference is dropped.
            injectPurchaseConverters(purchaseConverters);
        }

        /**
         * The order of assignments matters because each factory captures the provider references
         * it is given at creation time. For example, billingDatabase must be set before
         * BillingDaoFactory.create receives it, and purchaseRepository before
         * ProductRepositoryFactory.create. Moving a line above its inputs would pass a null
         * provider.
         */
        public final void initialize(final FelisComponents felisComponentsParam) {
            this.jsonParserProvider = new JsonParserProvider(felisComponentsParam);
            this.dispatcherProvider = new DispatcherProvider(felisComponentsParam);
            this.analyticsProvider = new AnalyticsProvider(felisComponentsParam);
            this.serviceConnectionProvider = ServiceConnectionImpl_Factory.create(dispatcherProvider, analyticsProvider);
            // The raw cast lets the ServiceConnectionImpl provider fill a field typed for
            // BillingCache. DoubleCheck then memoizes it, so the billing cache, the purchase
            // repository, the product repository and the processor all share one connection
            // object.
            this.billingClient = DoubleCheck.provider((Provider) serviceConnectionProvider);
            this.contextProvider = new ContextProvider(felisComponentsParam);
            this.applicationScopeProvider = new ApplicationScopeProvider(felisComponentsParam);
            // Memoized so the whole component uses one database. The DAO provider on the next line
            // is not memoized, yet each of its get() calls asks for a DAO from that same cached
            // database.
            this.billingDatabase = DoubleCheck.provider(BillingDatabaseFactory.create(contextProvider, applicationScopeProvider));
            this.databaseDaoProvider = BillingDaoFactory.create(billingDatabase);
            // NoArgFactory.create() supplies the second argument of the preferences factory. The
            // result is cached, and PaidUserImpl and PurchaseStore read the same
            // SharedPreferences.
            this.sharedPreferences = DoubleCheck.provider(SharedPreferencesFactory.create(contextProvider, NoArgFactory.create()));
            this.billingPreferences = BillingPreferencesImpl_Factory.create(sharedPreferences, applicationScopeProvider);
            // billingPreferences builds a new object on each get, and this DoubleCheck wrapper is
            // what makes the BillingHelper a single shared instance.
            this.paidUserProvider = DoubleCheck.provider((Provider) billingPreferences);
            this.ioDispatcherProvider = new IoDispatcherProvider(felisComponentsParam);
            // Must come before the product repository and processor lines, because both take the
            // memoized purchaseRepository assigned right after it.
            this.purchaseRepositoryImpl = PurchaseRepositoryFactory.create(billingClient, databaseDaoProvider, paidUserProvider, analyticsProvider, ioDispatcherProvider);
            this.purchaseRepository = DoubleCheck.provider((Provider) purchaseRepositoryImpl);
            this.billingScopeProvider = new BillingScopeProvider(felisComponentsParam);
            this.productRepositoryImpl = ProductRepositoryFactory.create(billingClient, purchaseRepository, analyticsProvider, billingScopeProvider);
            this.verificationRepository = DoubleCheck.provider((Provider) productRepositoryImpl);
            this.cachedPreferences = DoubleCheck.provider(CachedPreferencesFactory.create(contextProvider));
            this.historyRepository = DoubleCheck.provider(HistoryRepositoryFactory.create(jsonParserProvider, cachedPreferences, applicationScopeProvider));
            this.configProvider = new ConfigProvider(felisComponentsParam);
            this.purchaseNotifierProvider = DoubleCheck.provider(PurchaseNotifier_Factory.create(dispatcherProvider));
            // The processor depends on nine providers, all assigned above. Because it is memoized,
            // its singletons are resolved once, on the first get().
            this.purchaseProcessorProvider = DoubleCheck.provider(PurchaseProcessor_Factory.create(contextProvider, configProvider, verificationRepository, purchaseRepository, historyRepository, purchaseNotifierProvider, jsonParserProvider, billingClient, ioDispatcherProvider));
            // Not memoized, but its only consumer here is PaidUserImpl. Since that consumer is
            // wrapped in DoubleCheck below, the restore object is normally built once, when
            // PaidUserImpl is first created.
            this.paidUserRestoreProvider = PaidUserRestore_Factory.create(contextProvider, configProvider, jsonParserProvider, historyRepository, paidUserProvider, billingScopeProvider);
            this.infoProvider = new InfoProvider(felisComponentsParam);
            this.processScopeProvider = new ProcessScopeProvider(felisComponentsParam);
            this.paidUserImpl = PaidUserImpl_Factory.create(purchaseNotifierProvider, configProvider, purchaseRepository, paidUserRestoreProvider, sharedPreferences, infoProvider, ioDispatcherProvider, processScopeProvider);
            this.billingManagerProvider = DoubleCheck.provider((Provider) paidUserImpl);
            this.purchaseTracker = PurchaseStore_Factory.create(purchaseNotifierProvider, sharedPreferences);
            // The PurchaseStore provider is cached and then served as BillingConfig through
            // getBillingConfig.
            this.productFetcherProvider = DoubleCheck.provider((Provider) purchaseTracker);
            this.retrofitProvider = new RetrofitProvider(felisComponentsParam);
            // apiService caches nothing itself; each get() yields a new ReceiptVerificationApi
            // from the current Retrofit.
            this.apiService = ApiServiceFactory.create(retrofitProvider);
            this.queryParamsProvider = new QueryParamsProvider(felisComponentsParam);
            this.verificationRepositoryImpl = VerificationRepositoryFactory.create(jsonParserProvider, apiService, queryParamsProvider, infoProvider, ioDispatcherProvider);
            // Memoizing the verification repository means the value returned by
            // getSubscriptionRepository is built once, using the API, query params, app info and
            // dispatcher available at that moment.
            this.verificationStoreProvider = DoubleCheck.provider((Provider) verificationRepositoryImpl);
        }

        public final PurchaseConverters injectPurchaseConverters(PurchaseConverters purchaseConverters) {
            // DoubleCheck.lazy defers the JsonParser lookup until the injected field's first get()
            // and then returns the same parser on later calls. Injecting therefore does not touch
            // FelisComponents.
            PurchaseConverters_MembersInjector.injectJsonParserProvider(purchaseConverters, DoubleCheck.lazy(jsonParserProvider));
            return purchaseConverters;
        }

        /**
         * Adapter over FelisComponents.getJsonParser. It feeds the history repository, the
         * processor, PaidUserRestore, the verification repository and the lazy field injected into
         * PurchaseConverters.
         */
        public static final class JsonParserProvider implements Provider<JsonParser> {
            public final FelisComponents dependencies;

            public JsonParserProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public JsonParser get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getJsonParser());
            }
        }

        /**
         * Reads getIoDispatcher, the same value getCoroutineScope returns. It is used by
         * ServiceConnectionImpl and PurchaseNotifier.
         */
        public static final class DispatcherProvider implements Provider<CoroutineScope> {
            public final FelisComponents dependencies;

            public DispatcherProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public CoroutineScope get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getIoDispatcher());
            }
        }

        /**
         * The analytics sink passed to the service connection and to both the purchase and product
         * repositories. It is the same source getAnalytics and loadProductsTask read.
         */
        public static final class AnalyticsProvider implements Provider<AnalyticsApi> {
            public final FelisComponents dependencies;

            public AnalyticsProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public AnalyticsApi get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsEventSink());
            }
        }

        /**
         * Context source for the database, both preference stores, the processor and
         * PaidUserRestore.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final FelisComponents dependencies;

            public ContextProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getContext());
            }
        }

        /**
         * Reads getSecondaryScope, the value loadProductsTask also receives. It drives the
         * database, BillingPreferencesImpl and the history repository.
         */
        public static final class ApplicationScopeProvider implements Provider<CoroutineDispatcher> {
            public final FelisComponents dependencies;

            public ApplicationScopeProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public CoroutineDispatcher get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getSecondaryScope());
            }
        }

        /**
         * Reads getNetworkDispatcher. It is handed to the purchase repository, processor,
         * PaidUserImpl and verification repository as their ioDispatcherProvider argument.
         */
        public static final class IoDispatcherProvider implements Provider<CoroutineScope> {
            public final FelisComponents dependencies;

            public IoDispatcherProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public CoroutineScope get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getNetworkDispatcher());
            }
        }

        /**
         * Reads getNetworkScope, the same value getStorageDispatcher returns. Only the product
         * repository and PaidUserRestore use it.
         */
        public static final class BillingScopeProvider implements Provider<CoroutineDispatcher> {
            public final FelisComponents dependencies;

            public BillingScopeProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public CoroutineDispatcher get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getNetworkScope());
            }
        }

        /**
         * Config consumed by the processor, PaidUserRestore and PaidUserImpl.
         */
        public static final class ConfigProvider implements Provider<Config> {
            public final FelisComponents dependencies;

            public ConfigProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public Config get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
            }
        }

        /**
         * App info used by PaidUserImpl and the verification repository.
         */
        public static final class InfoProvider implements Provider<AppInfo> {
            public final FelisComponents dependencies;

            public InfoProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public AppInfo get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getAppInfo());
            }
        }

        /**
         * Reads getIoScope; PaidUserImpl is its only consumer in this graph.
         */
        public static final class ProcessScopeProvider implements Provider<CoroutineDispatcher> {
            public final FelisComponents dependencies;

            public ProcessScopeProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public CoroutineDispatcher get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getIoScope());
            }
        }

        /**
         * The Retrofit read here reaches the graph only through ApiServiceFactory, to build the
         * verification API.
         */
        public static final class RetrofitProvider implements Provider<Retrofit> {
            public final FelisComponents dependencies;

            public RetrofitProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public Retrofit get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getRetrofit());
            }
        }

        /**
         * Common query parameters used only by the verification repository.
         */
        public static final class QueryParamsProvider implements Provider<CommonQueryParamsProvider> {
            public final FelisComponents dependencies;

            public QueryParamsProvider(FelisComponents felisComponentsParam) {
                this.dependencies = felisComponentsParam;
            }

            @Override
            public CommonQueryParamsProvider get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getCommonQueryParamsProvider());
            }
        }
    }
}
