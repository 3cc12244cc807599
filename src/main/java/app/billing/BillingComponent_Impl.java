/*
 * Wires the billing object graph from a parent FelisComponent2 using Dagger providers.
 * Builder.create null-checks the parent and constructs BillingComponentImpl, whose constructor
 * runs createFirst and then createSecond to fill one Provider field per binding. Values the parent
 * already owns, such as context, scopes, dispatchers, config and Retrofit, are read through small
 * forwarding providers on every get(). Most billing objects are wrapped in DoubleCheck so each is
 * built once and then shared. The overridden getters hand these instances out, and inject fills a
 * PurchaseVerificationConverter with a lazily resolved JsonParser.
 */
package app.billing;

import android.content.Context;

import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.billing.core.BillingExtension;
import com.ixtenix.felis.billing.core.LoadProductsTask;
import com.ixtenix.felis.billing.core.NoDependencyFactory;
import com.ixtenix.felis.billing.core.PaidUser;
import com.ixtenix.felis.billing.core.PaidUserFactory;
import com.ixtenix.felis.billing.core.PaidUserRestoreFactory;
import com.ixtenix.felis.billing.core.PreferencesStore;
import com.ixtenix.felis.billing.core.BillingPreferencesImpl_Factory;
import com.ixtenix.felis.billing.core.PurchaseNotifier;
import com.ixtenix.felis.billing.core.PurchaseNotifierFactory;
import com.ixtenix.felis.billing.core.PurchaseObserverFactory;
import com.ixtenix.felis.billing.core.PurchaseProcessor;
import com.ixtenix.felis.billing.core.PurchaseProcessorFactory;
import com.ixtenix.felis.billing.core.ServiceConnectionFactory;
import com.ixtenix.felis.billing.core.repository.ProductRepository;
import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.billing.core.repository.HistoryRepositoryFactory;
import com.ixtenix.felis.billing.core.repository.ProductRepositoryFactory;
import com.ixtenix.felis.billing.core.repository.PurchaseEventListener;
import com.ixtenix.felis.billing.core.repository.PurchaseRepository;
import com.ixtenix.felis.billing.core.repository.PurchaseRepositoryFactory;
import com.ixtenix.felis.billing.core.repository.VerificationRepositoryFactory;
import com.ixtenix.felis.billing.core.util.BillingProgressDialog;
import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.util.JsonParser;

import app.di2.FelisComponent2;
import app.lifecycle.ApplicationState;

import billing2.PurchaseVerificationConverter;
import billing2.PurchaseVerifierInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

public abstract class BillingComponent_Impl {

  /**
   * Returns a new Builder on each call; the Builder holds no state, so the parent component passed
   * to create is its only input.
   */
  public static BillingComponent.Factory builder() {
    return new Builder();
  }

  public static final class Builder implements BillingComponent.Factory {
    @Override
    public BillingComponent create(FelisComponent2 component) {
      // A null parent fails here with NullPointerException, before any provider is wired.
      Preconditions.checkNotNull(component);
      return new BillingComponentImpl(component);
    }
  }

  /**
   * Keeps one public, non-final Provider field per binding. The fields are null until createFirst
   * and createSecond have run in the constructor, so nothing should read them from a partly built
   * instance.
   */
  public static final class BillingComponentImpl extends BillingComponent {
    public Provider purchaseProcessorProvider;

    public Provider paidUserRestoreProvider;

    public Provider environmentInfoProvider;

    public Provider mainDispatcherProvider;

    public Provider paidUserFactory;

    public Provider paidUserProvider;

    public Provider purchaseObserverFactory;

    public Provider billingExtensionProvider;

    public Provider retrofitProvider;

    public Provider verificationApiProvider;

    public Provider queryParamsProvider;

    public Provider verificationRepositoryFactory;

    public Provider purchaseEventListenerProvider;

    public Provider jsonParserProvider;

    public Provider mainScopeProvider;

    public Provider analyticsProvider;

    public Provider serviceConnectionFactory;

    public Provider serviceConnectionProvider;

    public Provider contextProvider;

    public Provider sharedDispatcherProvider;

    public Provider billingDatabaseProvider;

    public Provider purchaseDaoProvider;

    public Provider billingPreferencesProvider;

    public Provider preferencesStoreFactory;

    public Provider preferencesStoreProvider;

    public Provider sharedScopeProvider;

    public Provider purchaseRepositoryFactory;

    public Provider purchaseRepositoryProvider;

    public Provider computeDispatcherProvider;

    public Provider productRepositoryFactory;

    public Provider productRepositoryProvider;

    public Provider cloudPreferencesProvider;

    public Provider historyRepositoryProvider;

    public Provider configProvider;

    public Provider purchaseNotifierProvider;

    public final BillingComponentImpl self = this;

    /**
     * Used directly by the getters that forward to the parent, such as getAnalytics and getScope;
     * each nested provider keeps its own reference to the same parent.
     */
    public final FelisComponent2 component;

    public BillingComponentImpl(FelisComponent2 component) {
      this.component = component;
      // createSecond reads providers that createFirst assigns, such as purchaseNotifierProvider,
      // configProvider and jsonParserProvider, so reversing these two calls would hand null fields
      // to the second group of factories.
      createFirst(component);
      createSecond(component);
    }

    @Override
    public LoadProductsTask getLoadProductsTask() {
      // A new task is built on every call. The two repositories are the cached shared instances,
      // while the other four arguments are read from the parent at call time and each throws
      // NullPointerException if the parent returns null.
      return new LoadProductsTask((PurchaseRepository) purchaseRepositoryProvider.get(), (ProductRepository) productRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(component.getConnectivityObserver()), Preconditions.checkNotNullFromComponent(component.getCoreModule()), Preconditions.checkNotNullFromComponent(component.getAnalytics()), Preconditions.checkNotNullFromComponent(component.getSharedDispatcher()));
    }

    @Override
    public AnalyticsStore getAnalytics() {
      return Preconditions.checkNotNullFromComponent(component.getAnalytics());
    }

    @Override
    public ApplicationState getApplicationState() {
      // The ApplicationState is the parent's getCoreModule() result, the same object passed to
      // LoadProductsTask above.
      return Preconditions.checkNotNullFromComponent(component.getCoreModule());
    }

    @Override
    public CoroutineScope getScope() {
      // Hands out the parent's compute scope, not the main scope or shared scope that the billing
      // factories receive.
      return Preconditions.checkNotNullFromComponent(component.getComputeScope());
    }

    @Override
    public HistoryRepository getHistoryRepository() {
      return (HistoryRepository) historyRepositoryProvider.get();
    }

    @Override
    public JsonParser getJsonParser() {
      return Preconditions.checkNotNullFromComponent(component.getJsonParser());
    }

    @Override
    public CoroutineDispatcher getDispatcher() {
      // Same source as DefaultDispatcherProvider, so callers and PaidUser see the parent's main
      // dispatcher.
      return Preconditions.checkNotNullFromComponent(component.getMainDispatcher());
    }

    /**
     * Getter names do not always match what they return. getBillingStore gives the
     * ProductRepository, and getProductRepository gives the PurchaseEventListener.
     */
    @Override
    public PaidUser getPaidUser() {
      return (PaidUser) paidUserProvider.get();
    }

    @Override
    public PreferencesStore getPreferencesStore() {
      return (PreferencesStore) preferencesStoreProvider.get();
    }

    @Override
    public ProductRepository getBillingStore() {
      return (ProductRepository) productRepositoryProvider.get();
    }

    @Override
    public BillingProgressDialog getProgressDialog() {
      // Not cached: every call returns a separate dialog instance.
      return new BillingProgressDialog();
    }

    @Override
    public PurchaseNotifier getPurchaseNotifier() {
      return (PurchaseNotifier) purchaseNotifierProvider.get();
    }

    @Override
    public PurchaseProcessor getPurchaseProcessor() {
      return (PurchaseProcessor) purchaseProcessorProvider.get();
    }

    @Override
    public PurchaseRepository getPurchaseRepository() {
      return (PurchaseRepository) purchaseRepositoryProvider.get();
    }

    @Override
    public BillingExtension getBillingExtension() {
      return (BillingExtension) billingExtensionProvider.get();
    }

    @Override
    public ServiceConnection getServiceConnection() {
      return (ServiceConnection) serviceConnectionProvider.get();
    }

    @Override
    public PurchaseEventListener getProductRepository() {
      // This binding comes from verificationRepositoryFactory. productRepositoryFactory backs
      // productRepositoryProvider instead.
      return (PurchaseEventListener) purchaseEventListenerProvider.get();
    }

    @Override
    public void inject(PurchaseVerificationConverter converter) {
      injectPurchaseVerificationConverter(converter);
    }

    /**
     * Assignment order follows dependencies: each field is set before any factory that receives
     * it, for example purchaseRepositoryProvider before productRepositoryFactory, and every
     * repository before purchaseProcessorProvider. Moving a line above the assignment it reads
     * would capture null.
     */
    public final void createFirst(FelisComponent2 component) {
      this.jsonParserProvider = new JsonParserProvider(component);
      // CoroutineScopeProvider returns the parent's main scope; it feeds the service connection
      // and the purchase notifier.
      this.mainScopeProvider = new CoroutineScopeProvider(component);
      this.analyticsProvider = new AnalyticsProvider(component);
      // The ServiceConnection is built from the main scope and analytics; once cached it is shared
      // by the purchase repository, the product repository and the purchase processor.
      this.serviceConnectionFactory = ServiceConnectionFactory.create(mainScopeProvider, analyticsProvider);
      // serviceConnectionFactory is kept as a field, but every consumer below receives the wrapped
      // serviceConnectionProvider.
      this.serviceConnectionProvider = DoubleCheck.provider(serviceConnectionFactory);
      this.contextProvider = new ContextProvider(component);
      this.sharedDispatcherProvider = new SharedScopeProvider(component);
      // The second argument is sharedDispatcherProvider, which forwards component.getSharedDispatcher().
      this.billingDatabaseProvider = DoubleCheck.provider(BillingDatabaseFactory.create(contextProvider, sharedDispatcherProvider));
      // Not passed through DoubleCheck.provider like its neighbours, so each get() goes through
      // BillingStoreFactory.get() again.
      this.purchaseDaoProvider = BillingStoreFactory.create(billingDatabaseProvider);
      // The PaidUserMigration argument comes from NoDependencyFactory. The cached
      // SharedPreferences is shared by the preferences store, PaidUser and the purchase observer.
      this.billingPreferencesProvider = DoubleCheck.provider(BillingPreferencesFactory.create(contextProvider, NoDependencyFactory.create()));
      this.preferencesStoreFactory = BillingPreferencesImpl_Factory.create(billingPreferencesProvider, sharedDispatcherProvider);
      this.preferencesStoreProvider = DoubleCheck.provider(preferencesStoreFactory);
      // IoDispatcherProvider returns the parent's shared CoroutineScope; the purchase repository,
      // purchase processor, PaidUser and verification repository factories all receive it.
      this.sharedScopeProvider = new IoDispatcherProvider(component);
      // Receives the uncached DAO provider, so any DAO request repeats the lookup, though the
      // database behind it is built only once.
      this.purchaseRepositoryFactory = PurchaseRepositoryFactory.create(serviceConnectionProvider, purchaseDaoProvider, preferencesStoreProvider, analyticsProvider, sharedScopeProvider);
      this.purchaseRepositoryProvider = DoubleCheck.provider(purchaseRepositoryFactory);
      // ComputeScopeProvider returns the parent's compute dispatcher, used by the product
      // repository and the paid user restore factory.
      this.computeDispatcherProvider = new ComputeScopeProvider(component);
      this.productRepositoryFactory = ProductRepositoryFactory.create(serviceConnectionProvider, purchaseRepositoryProvider, analyticsProvider, computeDispatcherProvider);
      this.productRepositoryProvider = DoubleCheck.provider(productRepositoryFactory);
      // A second SharedPreferences, separate from billingPreferencesProvider, used only by the
      // history repository.
      this.cloudPreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(contextProvider));
      this.historyRepositoryProvider = DoubleCheck.provider(HistoryRepositoryFactory.create(jsonParserProvider, cloudPreferencesProvider, sharedDispatcherProvider));
      this.configProvider = new ConfigProvider(component);
      this.purchaseNotifierProvider = DoubleCheck.provider(PurchaseNotifierFactory.create(mainScopeProvider));
      // Built last in this method because it needs nine providers, including every repository and
      // the notifier assigned above.
      this.purchaseProcessorProvider = DoubleCheck.provider(PurchaseProcessorFactory.create(contextProvider, configProvider, productRepositoryProvider, purchaseRepositoryProvider, historyRepositoryProvider, purchaseNotifierProvider, jsonParserProvider, serviceConnectionProvider, sharedScopeProvider));
      // Not wrapped in DoubleCheck, so no restore instance is cached here; its only consumer is
      // paidUserFactory.
      this.paidUserRestoreProvider = PaidUserRestoreFactory.create(contextProvider, configProvider, jsonParserProvider, historyRepositoryProvider, preferencesStoreProvider, computeDispatcherProvider);
      // Assigned here although its consumers, paidUserFactory and verificationRepositoryFactory,
      // are created in createSecond.
      this.environmentInfoProvider = new EnvironmentInfoProvider(component);
    }

    /**
     * Everything here depends on fields from createFirst plus those assigned earlier in this
     * method; the results back getPaidUser, getBillingExtension and getProductRepository.
     */
    public final void createSecond(FelisComponent2 component) {
      this.mainDispatcherProvider = new DefaultDispatcherProvider(component);
      // PaidUserFactory takes eight providers; the PaidUser itself is cached one line below, so
      // these are used only when the first instance is built.
      this.paidUserFactory = PaidUserFactory.create(purchaseNotifierProvider, configProvider, purchaseRepositoryProvider, paidUserRestoreProvider, billingPreferencesProvider, environmentInfoProvider, sharedScopeProvider, mainDispatcherProvider);
      this.paidUserProvider = DoubleCheck.provider(paidUserFactory);
      this.purchaseObserverFactory = PurchaseObserverFactory.create(purchaseNotifierProvider, billingPreferencesProvider);
      // Caches the purchase observer built from the notifier and billing preferences;
      // getBillingExtension casts that same instance to BillingExtension.
      this.billingExtensionProvider = DoubleCheck.provider(purchaseObserverFactory);
      this.retrofitProvider = new RetrofitProvider(component);
      // Left unwrapped, so each get() calls ApiModule.provideApi again.
      this.verificationApiProvider = RetrofitServiceFactory.create(retrofitProvider);
      this.queryParamsProvider = new QueryParamsProvider(component);
      this.verificationRepositoryFactory = VerificationRepositoryFactory.create(jsonParserProvider, verificationApiProvider, queryParamsProvider, environmentInfoProvider, sharedScopeProvider);
      this.purchaseEventListenerProvider = DoubleCheck.provider(verificationRepositoryFactory);
    }

    /**
     * DoubleCheck.lazy defers the parent's JsonParser until the converter first calls get() on the
     * Lazy, and that Lazy keeps the value afterwards; nothing is read from the parent during
     * injection.
     */
    public final PurchaseVerificationConverter injectPurchaseVerificationConverter(PurchaseVerificationConverter instance) {
      // Only the jsonParser member is injected. The same instance is returned for chaining.
      PurchaseVerifierInjector.injectJsonParser(instance, DoubleCheck.lazy(jsonParserProvider));
      return instance;
    }

    /**
     * Each nested provider forwards get() to one FelisComponent2 getter with no caching;
     * checkNotNullFromComponent throws NullPointerException when that getter returns null.
     */
    public static final class JsonParserProvider implements Provider<JsonParser> {
      public final FelisComponent2 component;

      public JsonParserProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public JsonParser get() {
        return Preconditions.checkNotNullFromComponent(component.getJsonParser());
      }
    }

    public static final class CoroutineScopeProvider implements Provider<CoroutineScope> {
      public final FelisComponent2 component;

      public CoroutineScopeProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public CoroutineScope get() {
        return Preconditions.checkNotNullFromComponent(component.getMainScope());
      }
    }

    public static final class AnalyticsProvider implements Provider<AnalyticsStore> {
      public final FelisComponent2 component;

      public AnalyticsProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public AnalyticsStore get() {
        return Preconditions.checkNotNullFromComponent(component.getAnalytics());
      }
    }

    /**
     * Feeds the database, both SharedPreferences factories, the purchase processor and the paid
     * user restore factory.
     */
    public static final class ContextProvider implements Provider<Context> {
      public final FelisComponent2 component;

      public ContextProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(component.getContext());
      }
    }

    /**
     * Backs the sharedDispatcherProvider field and returns the parent's shared
     * CoroutineDispatcher.
     */
    public static final class SharedScopeProvider implements Provider<CoroutineDispatcher> {
      public final FelisComponent2 component;

      public SharedScopeProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public CoroutineDispatcher get() {
        return Preconditions.checkNotNullFromComponent(component.getSharedDispatcher());
      }
    }

    /**
     * Backs the sharedScopeProvider field and returns the parent's shared CoroutineScope.
     */
    public static final class IoDispatcherProvider implements Provider<CoroutineScope> {
      public final FelisComponent2 component;

      public IoDispatcherProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public CoroutineScope get() {
        return Preconditions.checkNotNullFromComponent(component.getSharedScope());
      }
    }

    /**
     * Backs the computeDispatcherProvider field.
     */
    public static final class ComputeScopeProvider implements Provider<CoroutineDispatcher> {
      public final FelisComponent2 component;

      public ComputeScopeProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public CoroutineDispatcher get() {
        return Preconditions.checkNotNullFromComponent(component.getComputeDispatcher());
      }
    }

    /**
     * Read by the purchase processor, the paid user restore factory and PaidUser.
     */
    public static final class ConfigProvider implements Provider<Config> {
      public final FelisComponent2 component;

      public ConfigProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public Config get() {
        return Preconditions.checkNotNullFromComponent(component.getConfig());
      }
    }

    public static final class EnvironmentInfoProvider implements Provider<EnvironmentInfo> {
      public final FelisComponent2 component;

      public EnvironmentInfoProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public EnvironmentInfo get() {
        return Preconditions.checkNotNullFromComponent(component.getEnvironmentInfo());
      }
    }

    /**
     * Backs the mainDispatcherProvider field and returns the parent's main dispatcher.
     */
    public static final class DefaultDispatcherProvider implements Provider<CoroutineDispatcher> {
      public final FelisComponent2 component;

      public DefaultDispatcherProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public CoroutineDispatcher get() {
        return Preconditions.checkNotNullFromComponent(component.getMainDispatcher());
      }
    }

    /**
     * Neither this provider nor RetrofitServiceFactory caches, so each request for the
     * verification API reads Retrofit from the parent again.
     */
    public static final class RetrofitProvider implements Provider<Retrofit> {
      public final FelisComponent2 component;

      public RetrofitProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public Retrofit get() {
        return Preconditions.checkNotNullFromComponent(component.getRetrofit());
      }
    }

    /**
     * Only the verification repository factory receives these query parameters.
     */
    public static final class QueryParamsProvider implements Provider<CommonQueryParamsProvider> {
      public final FelisComponent2 component;

      public QueryParamsProvider(FelisComponent2 component) {
        this.component = component;
      }

      @Override
      public CommonQueryParamsProvider get() {
        return Preconditions.checkNotNullFromComponent(component.getCommonQueryParamsProvider());
      }
    }
  }
}
