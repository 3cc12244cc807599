/*
 * Builds the dependency graph for the Felis core. The factory checks its two arguments and creates
 * FelisComponentImpl, whose constructor fills the provider fields in five initialize steps. Its
 * getters either read a stored provider or assemble a fresh object from several of them. Providers
 * wrapped in DoubleCheck.provider hold one instance per component, so every getter and every
 * dependent that reads such a field sees the same object. Cycles among analytics, shared
 * preferences, config and the country manager are broken with DelegateFactory placeholders,
 * created early and pointed at their real provider later, so the initialize steps must run in
 * their declared order.
 */
package app.di2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.NetworkingComponent;
import com.ixtenix.felis.core.audio.VolumeTrigger;
import com.ixtenix.felis.core.compliance.ComplianceUpdater;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.config.RemoteConfigNetworkFactory;
import com.ixtenix.felis.core.config.RemoteConfigQueryParamsFactory;
import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.config.testing.ConnectivityTesting;
import com.ixtenix.felis.core.info.AppInfo2;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.info.uid.provider.LocalFileUidProvider;
import com.ixtenix.felis.core.info.uid.provider.PreferencesUidProvider;
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivitiesHandler;
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity;
import com.ixtenix.felis.core.installdetector.InstallDetector;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.notifications.NotificationRepository;
import com.ixtenix.felis.core.notifications.local.LocalNotifications;
import com.ixtenix.felis.core.performance.AppStateMetadataTracker;
import com.ixtenix.felis.core.rtb.Rtb;
import com.ixtenix.felis.core.session.FirstRunAnalyticsEventTrigger;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.core.util.WebViewPreloadImplFactory;

import app.common.CommonEventListener;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import context.ContextFactory;

import events.EventCallbacks;

import java.util.List;

import json.MoshiJsonParserFactory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import app.lifecycle.ApplicationState;
import lifecycle.ApplicationLifecycleFactory;

import app.config.mapper.ContextBoundFactory;

import app.network.AnalyticsFactory;
import app.network.ZenvaRioFactory;
import network.BackgroundDispatcherFactory;
import network.BackgroundScopeFactory;
import app.network.BlockListFactory;
import app.network.StartupWithModuleFactory;
import app.network.ComplianceFactory;
import network.ComputeDispatcherFactory;
import network.ComputeScopeFactory;
import app.network.ConfigFactory;
import app.network.ContextListFactory;
import app.network.ServiceFinder;
import network.DefaultDispatcherFactory;
import app.network.DefaultScopeFactory;
import app.network.FelisModuleFactory;
import app.network.HeartbeatFactory;
import app.network.HttpClientFactory;
import app.network.InfoFactory;
import app.network.InfoFileFactory;
import network.IoDispatcherFactory;
import app.network.IoScopeFactory;
import app.network.MainDispatcherFactory;
import app.network.MainScopeFactory;
import app.network.MoshiFactory;
import app.network.NetworkingFactory;
import app.network.RetrofitFactory;
import app.network.RtbApiFactory;
import app.network.ServiceDiscoveryFactory;
import network.SharedDispatcherFactory;
import network.SharedPreferencesFactory;
import network.SharedScopeFactory;
import app.network.StartupInitFactory;
import app.network.StorageCacheFactory;
import app.network.StorageListFactory;
import app.network.UidProvidersFactory;

import retrofit2.Retrofit;



public abstract class FelisComponent {
    /**
     * Returns a new Factory on every call; the factory keeps no state, so any instance builds
     * equivalent components.
     */
    public static FelisComponent2.Factory createFactory() {
        return new Factory();
    }

    public static final class Factory implements FelisComponent2.Factory {
        @Override
        public FelisComponent2 create(Context context, Application application) {
            // Both checks run before anything is wired, so a null argument fails here with a
            // NullPointerException rather than later, when a provider first resolves the context
            // or application it was handed.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(application);
            // Each create call builds a separate component with a fresh ServiceFinder. Scoped
            // bindings are per component, so two components mean two sets of dispatchers,
            // preferences and analytics.
            return new FelisComponentImpl(new ServiceFinder(), context, application);
        }
    }

    /**
     * Holds one provider per binding, and the constructor only links providers to one another, so
     * a binding's object is built when a getter, an injected activity or another provider first
     * asks for it. Getters whose field is cached return the same object on every call. Getters
     * that call new or a provideScope method assemble a new object each time, though the
     * dependencies they pull in may still be shared.
     */
    public static final class FelisComponentImpl extends FelisComponent2 {
        /**
         * Many bindings use a pair of fields. The field ending in Impl holds the raw factory, and
         * its partner holds that factory wrapped in DoubleCheck.provider, which caches one
         * instance. Dependents and getters read the wrapped partner, so they all share that
         * instance. Every field is null until the initialize step that assigns it has run.
         */
        public Provider ioDispatcher;
        public Provider defaultDispatcher;
        public Provider mainDispatcher;
        public Provider backgroundDispatcher;
        public Provider computeDispatcher;
        public Provider sharedDispatcher;
        public Provider computeScope;
        public Provider moshi;
        public Provider moshiJsonParser;
        public Provider jsonParser;
        public Provider analyticsEventSerializer;
        public Provider sharedScope;
        public Provider contextProvider;
        public Provider applicationProvider;
        public Provider applicationLifecycleImpl;
        public Provider applicationLifecycle;
        public Provider compliance;
        public Provider analytics;
        public Provider installDetector;
        public Provider installedAppsProviderImpl;
        public Provider installedAppsProvider;
        public Provider uidRequestActivitiesHandler;
        public Provider uidProviders;
        public Provider sharedPreferences;
        public Provider preferencesUidProvider;
        public Provider localFileUidProvider;
        public Provider uidRetrieverImpl;
        public Provider uidRetriever;
        public Provider startupInit;
        public Provider infoProviderBuilder;
        public Provider blockList;
        public Provider infoProvider;
        public Provider appInfoImpl;
        public Provider appInfo;
        public Provider environmentInfo;
        public Provider analyticsPreferences;
        public Provider notificationPreferences;
        public Provider preferencesSet;
        public Provider externalTrackerImpl;
        public Provider externalTracker;
        public Provider analyticsImpl;
        public Provider analyticsBatchSink;
        public Provider serviceDiscoveryImpl;
        public Provider serviceDiscovery;
        public Provider serviceDiscoveryApi;
        public Provider config;
        public Provider deviceIdImpl;
        public Provider deviceId;
        public Provider commonQueryParamsProviderImpl;
        public Provider commonQueryParamsProvider;
        public Provider storageList;
        public Provider httpClient;
        public Provider retrofit;
        public Provider remoteConfigApi;
        public Provider defaultScope;
        public Provider connectivityObserverImpl;
        public Provider connectivityObserver;
        public Provider remoteConfigQueryParams;
        public Provider countryManager;
        public Provider remoteConfigInstalledApps;
        public Provider remoteConfigPostBody;
        public Provider remoteConfigNetwork;
        public Provider configParser;
        public Provider contextBound;
        public Provider infoFile;
        public Provider storageCacheMetadata;
        public Provider ioScope;
        public Provider storageCache;
        public Provider remoteConfigCache;
        public Provider remoteConfigRepositoryImpl;
        public Provider remoteConfigRepository;
        public Provider mainScope;
        public Provider configImpl;
        public Provider countryManagerStorage;
        public Provider countryManagerImpl;
        public Provider httpCache;
        public Provider felisHttpClientImpl;
        public Provider felisHttpClient;
        public Provider networkingApi;
        public Provider externalNetworkingService;
        public Provider applicationState;
        public Provider sessionStorage;
        public Provider sessionImpl;
        public Provider session;
        public Provider heartbeatApi;
        public Provider heartbeatSender;
        public Provider heartbeatStorage;
        public Provider heartbeatImpl;
        public Provider heartbeat;
        public Provider networkingParamsImpl;
        public Provider networkingParams;
        public Provider networkingImpl;
        public Provider networking;
        public Provider performanceTrackerImpl;
        public Provider performanceTracker;
        public Provider preloadTaskImpl;
        public Provider preloadTask;
        public Provider threadStatisticsCollectorImpl;
        public Provider threadStatisticsCollector;
        public Provider audioVolumeObserver;
        public Provider eventCallbacks;
        public Provider contextList;
        public Provider backgroundScope;
        public Provider deviceTimeStorageImpl;
        public Provider deviceTimeStorage;
        public Provider deviceTimeImpl;
        public Provider deviceTime;
        public Provider appStateMetadataTrackerImpl;
        public Provider appStateMetadataTracker;
        public Provider commonEventListener;
        public Provider notificationLifecycleObserver;
        public Provider rtbRequest;
        public Provider rtbApi;
        public Provider rtbRepositoryImpl;
        public Provider rtbRepository;
        public Provider rtbImpl;
        public Provider rtb;
        public final FelisComponentImpl component = this;
        public final Context context;
        public final Application application;

        /**
         * The context and application are stored before the steps run so getContext and
         * getApplication can return them directly. The step order matters: initialize3 passes
         * this.config, a placeholder created in initialize2, and initialize4 completes it with
         * configImpl, built in initialize3. Reordering the steps would hand still-null fields to
         * factories, or complete a placeholder before its target exists.
         */
        public FelisComponentImpl(ServiceFinder module, Context context, Application application) {
            this.context = context;
            this.application = application;
            initialize(module, context, application);
            initialize2(module, context, application);
            initialize3(module, context, application);
            initialize4(module, context, application);
            initialize5(module, context, application);
        }

        @Override
        public InstalledAppsProvider getInstalledAppsProvider() {
            // Returns the instance cached by DoubleCheck; the raw installedAppsProviderImpl
            // factory is only reached through this wrapper.
            return (InstalledAppsProvider) this.installedAppsProvider.get();
        }

        @Override
        public JsonParser getJsonParser() {
            return (JsonParser) this.jsonParser.get();
        }

        @Override
        public LocalFileUidProvider getLocalFileUidProvider() {
            // Builds a new LocalFileUidProvider on every call instead of using the
            // localFileUidProvider field that feeds the UID retriever. The analytics store and IO
            // dispatcher it receives are still the component-wide instances, so only the provider
            // object itself is new.
            return new LocalFileUidProvider(this.context, (com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get(), (CoroutineDispatcher) this.ioDispatcher.get());
        }

        @Override
        public LocalNotifications getLocalNotifications() {
            // Each call assembles a new LocalNotifications with a new scheduler and a new
            // repository from the two getters below. Only the JSON parser and the compute
            // dispatcher passed alongside them are shared singletons.
            return new LocalNotifications(getLocalNotificationScheduler(), getNotificationRepository(), (JsonParser) this.jsonParser.get(), (CoroutineDispatcher) this.computeDispatcher.get());
        }

        @Override
        public CoroutineScope getDefaultScope() {
            // Calls DefaultScopeFactory.provideScope directly with the cached default dispatcher,
            // so this component does not cache the scope itself. The defaultScope field wraps the
            // same factory and is what the connectivity observer receives.
            return DefaultScopeFactory.provideScope((CoroutineDispatcher) this.defaultDispatcher.get());
        }

        @Override
        public CoroutineDispatcher getDefaultDispatcher() {
            return (CoroutineDispatcher) this.defaultDispatcher.get();
        }

        @Override
        public CoroutineScope getMainScope() {
            // Follows the same pattern as getDefaultScope: the main dispatcher is cached, and the
            // scope is requested from MainScopeFactory again on each call.
            return MainScopeFactory.provideMainScope((CoroutineDispatcher) this.mainDispatcher.get());
        }

        @Override
        public CoroutineDispatcher getMainDispatcher() {
            return (CoroutineDispatcher) this.mainDispatcher.get();
        }

        @Override
        public CoroutineDispatcher getBackgroundDispatcher() {
            return (CoroutineDispatcher) this.backgroundDispatcher.get();
        }

        @Override
        public NetworkingComponent getNetworking() {
            // Returns the NetworkingComponent that NetworkingServiceFactory builds in initialize4,
            // cached once per component. It reads device id, service discovery, query params,
            // compliance info, connectivity and the external networking service.
            return (NetworkingComponent) this.networking.get();
        }

        @Override
        public com.ixtenix.felis.core.notifications.NotificationLifecycleObserver getNotificationLifecycleObserver() {
            // Resolves the cached handler built in initialize5 from the context, a notification
            // source, analytics and the application lifecycle.
            return (com.ixtenix.felis.core.notifications.NotificationLifecycleObserver) this.notificationLifecycleObserver.get();
        }

        @Override
        public NotificationRepository getNotificationRepository() {
            // A new repository is built on each call. Shared preferences arrive as a Lazy from
            // DoubleCheck.lazy, so the first sharedPreferences.get is put off until the repository
            // reads them, and that value is then reused.
            return new NotificationRepository(DoubleCheck.lazy(this.sharedPreferences), (CoroutineDispatcher) this.ioDispatcher.get(), (JsonParser) this.jsonParser.get());
        }

        @Override
        public com.ixtenix.felis.core.notifications.local.LocalNotificationScheduler getLocalNotificationScheduler() {
            // Constructs a new scheduler on every call; it shares only the context and the cached
            // JSON parser with other bindings.
            return new com.ixtenix.felis.core.notifications.local.LocalNotificationScheduler(this.context, (JsonParser) this.jsonParser.get());
        }

        @Override
        public com.ixtenix.felis.core.performance.PerformanceTracker getPerformanceTracker() {
            return (com.ixtenix.felis.core.performance.PerformanceTracker) this.performanceTracker.get();
        }

        @Override
        public PreferencesUidProvider getPreferencesUidProvider() {
            // Like getLocalFileUidProvider, this constructs a new instance each call and bypasses
            // the preferencesUidProvider field used by the UID retriever. Preferences arrive as a
            // Lazy, so reading them is put off until first use.
            return new PreferencesUidProvider(DoubleCheck.lazy(this.sharedPreferences), (com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get());
        }

        @Override
        public RemoteConfigRepository getRemoteConfigRepository() {
            // Returns the cached repository, whose factory needs the network layer, parser, cache,
            // UID retriever and connectivity observer wired in initialize3.
            return (RemoteConfigRepository) this.remoteConfigRepository.get();
        }

        @Override
        public Retrofit getRetrofit() {
            // There is one Retrofit per component, built from the cached HTTP client and the same
            // Moshi instance that backs the JSON parser. The remote config, networking, heartbeat
            // and RTB API providers are all created from this one instance.
            return (Retrofit) this.retrofit.get();
        }

        @Override
        public Rtb getRtb() {
            // Returns the cached RTB facade, which sits on the cached RTB repository and the
            // default dispatcher.
            return (Rtb) this.rtb.get();
        }

        @Override
        public Session getSession() {
            return (Session) this.session.get();
        }

        @Override
        public com.ixtenix.felis.core.session.ApplicationState getApplicationState() {
            // Returns the session tracker from initialize4, typed as the session package's
            // ApplicationState. getCoreModule instead returns the application lifecycle typed as
            // app.lifecycle.ApplicationState, so the two similarly named getters yield different
            // objects.
            return (com.ixtenix.felis.core.session.ApplicationState) this.applicationState.get();
        }

        @Override
        public SharedPreferences getSharedPreferences() {
            // The first call resolves the delegate completed in initialize2; a later call returns
            // the same SharedPreferences, because the delegate's target is wrapped in DoubleCheck.
            return (SharedPreferences) this.sharedPreferences.get();
        }

        @Override
        public CoroutineScope getSharedScope() {
            // The scope comes from SharedScopeFactory on each call, but its dispatcher is the
            // cached shared dispatcher, which is itself built on the compute dispatcher.
            return SharedScopeFactory.provideScope((CoroutineDispatcher) this.sharedDispatcher.get());
        }

        @Override
        public CoroutineDispatcher getSharedDispatcher() {
            return (CoroutineDispatcher) this.sharedDispatcher.get();
        }

        @Override
        public com.ixtenix.felis.core.session.SessionLifecycleObserver getSessionLifecycleObserver() {
            // A new observer is built per call around the component-wide analytics store.
            return new com.ixtenix.felis.core.session.SessionLifecycleObserver((com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get());
        }

        @Override
        public CoroutineDispatcher getIoDispatcher() {
            return (CoroutineDispatcher) this.ioDispatcher.get();
        }

        @Override
        public com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector getThreadStatisticsCollector() {
            return (com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector) this.threadStatisticsCollector.get();
        }

        @Override
        public com.ixtenix.felis.core.analytics.AnalyticsStore getAnalytics() {
            return (com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get();
        }

        @Override
        public com.ixtenix.felis.core.info.uid.UidRetriever getUidRetriever() {
            return (com.ixtenix.felis.core.info.uid.UidRetriever) this.uidRetriever.get();
        }

        @Override
        public com.ixtenix.felis.core.analytics.AnalyticsBatchSink getAnalyticsBatchSink() {
            return (com.ixtenix.felis.core.analytics.AnalyticsBatchSink) this.analyticsBatchSink.get();
        }

        @Override
        public VolumeTrigger getVolumeTrigger() {
            // Session, analytics and the application lifecycle are resolved right away. The audio
            // volume observer and the compute scope are handed over as DoubleCheck.lazy wrappers,
            // so each is obtained only when this trigger first uses it and is then kept by that
            // trigger. audioVolumeObserver has no DoubleCheck of its own, so only the Lazy holds
            // on to what it returns.
            return new VolumeTrigger((Session) this.session.get(), (com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get(),
                    (ApplicationState) this.applicationLifecycle.get(), DoubleCheck.lazy(this.audioVolumeObserver), DoubleCheck.lazy(this.computeScope));
        }

        @Override
        public EventCallbacks getEventCallbacks() {
            return (EventCallbacks) this.eventCallbacks.get();
        }

        @Override
        public com.ixtenix.felis.core.util.PreloadTask getPreloadTask() {
            return (com.ixtenix.felis.core.util.PreloadTask) this.preloadTask.get();
        }

        @Override
        public AppStateMetadataTracker getAppStateMetadataTracker() {
            return (AppStateMetadataTracker) this.appStateMetadataTracker.get();
        }

        @Override
        public void requestUid(UidRequestActivity activity) {
            // Injection is the whole request: the activity receives the singleton
            // UidRequestActivitiesHandler, which is also the instance UidProvidersFactory was
            // given. The activity and the UID providers therefore hold the same handler.
            injectUidRequestActivity(activity);
        }

        @Override
        public Application getApplication() {
            return this.application;
        }

        public com.ixtenix.felis.core.compliance.ComplianceEventMapper createComplianceEventMapper() {
            // A new mapper is built per call around the shared analytics store.
            return new com.ixtenix.felis.core.compliance.ComplianceEventMapper((com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get());
        }

        @Override
        public ApplicationState getCoreModule() {
            // Casts the cached application lifecycle from initialize; getVolumeTrigger passes the
            // same object under the same type.
            return (ApplicationState) this.applicationLifecycle.get();
        }

        public com.ixtenix.felis.core.compliance.AnalyticsComplianceListener createAnalyticsComplianceListener() {
            // Builds its own mapper through createComplianceEventMapper, and getComplianceUpdater
            // calls this method, so each updater ends up with a private listener and mapper over
            // the shared analytics store.
            return new com.ixtenix.felis.core.compliance.AnalyticsComplianceListener((com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get(), createComplianceEventMapper());
        }

        @Override
        public CommonEventListener getCommonEventListener() {
            return (CommonEventListener) this.commonEventListener.get();
        }

        public CoroutineScope createIoScope() {
            // Used by getComplianceUpdater. It calls IoScopeFactory.provideScope directly with the
            // cached IO dispatcher, while the ioScope field holds the factory instance passed to
            // the storage cache.
            return IoScopeFactory.provideScope((CoroutineDispatcher) this.ioDispatcher.get());
        }

        @Override
        public CommonQueryParamsProvider getCommonQueryParamsProvider() {
            return (CommonQueryParamsProvider) this.commonQueryParamsProvider.get();
        }

        // Dispatchers, JSON parsing, application state, install detection and UID providers.
        public final void initialize(ServiceFinder module, Context context, Application application) {
            // Dispatchers come first because nearly every later factory takes one. Each is wrapped
            // in DoubleCheck, so all bindings share a single dispatcher of each kind.
            this.ioDispatcher = DoubleCheck.provider(IoDispatcherFactory.create());
            this.defaultDispatcher = DoubleCheck.provider(DefaultDispatcherFactory.create());
            this.mainDispatcher = DoubleCheck.provider(MainDispatcherFactory.getInstance());
            this.backgroundDispatcher = DoubleCheck.provider(BackgroundDispatcherFactory.create());
            this.computeDispatcher = DoubleCheck.provider(ComputeDispatcherFactory.create());
            // Built on the computeDispatcher provider, so it must follow that assignment; the
            // shared dispatcher and the compute dispatcher are therefore linked rather than
            // independent.
            this.sharedDispatcher = DoubleCheck.provider(SharedDispatcherFactory.create(this.computeDispatcher));
            // Not wrapped in DoubleCheck, so this component does not cache it. getComputeScope and
            // the many factories that take computeScope each go through this provider.
            this.computeScope = ComputeScopeFactory.create(this.computeDispatcher);
            this.moshi = DoubleCheck.provider(MoshiFactory.getInstance());
            // One cached Moshi instance backs both the parser built here and Retrofit in
            // initialize3. moshiJsonParser is the uncached factory, and jsonParser caches it on
            // the next line.
            this.moshiJsonParser = MoshiJsonParserFactory.create(this.moshi);
            this.jsonParser = DoubleCheck.provider(this.moshiJsonParser);
            // The event serializer reads the cached parser, so serialization uses the same Moshi
            // configuration as every other JSON consumer.
            this.analyticsEventSerializer = com.ixtenix.felis.core.analytics.RegistryFactory.create(this.jsonParser);
            this.sharedScope = SharedScopeFactory.create(this.sharedDispatcher);
            // InstanceFactory lets factories take the constructor arguments as providers; every
            // get returns exactly the context and application checked in Factory.create.
            this.contextProvider = InstanceFactory.create(context);
            this.applicationProvider = InstanceFactory.create(application);
            this.applicationLifecycleImpl = ApplicationLifecycleFactory.create(this.applicationProvider);
            this.applicationLifecycle = DoubleCheck.provider(this.applicationLifecycleImpl);
            // Compliance depends only on the context, so it can be cached this early, and later
            // query-param, remote-config, heartbeat and RTB factories share it.
            this.compliance = DoubleCheck.provider(ComplianceFactory.create(this.contextProvider));
            // analytics is only a placeholder at this point. DelegateFactory lets the install
            // detector, UID providers and UID helpers take it now, while its real provider is
            // attached in initialize2, after shared preferences and the analytics sink exist. A
            // get on it before then throws IllegalStateException.
            DelegateFactory analyticsDelegate = new DelegateFactory();
            this.analytics = analyticsDelegate;
            Provider installDetectorProvider = DoubleCheck.provider(com.ixtenix.felis.core.installdetector.InstallDetectorFactory.create(this.contextProvider, analyticsDelegate, this.applicationLifecycle, this.computeDispatcher));
            this.installDetector = installDetectorProvider;
            // The installed-apps provider combines compliance, the lifecycle and the cached
            // install detector with three dispatchers, so it can only be created after all of them
            // are assigned above.
            this.installedAppsProviderImpl = com.ixtenix.felis.core.info.InstalledAppsProviderImplFactory.create(this.contextProvider, this.compliance, this.applicationLifecycle, installDetectorProvider, this.computeScope, this.computeDispatcher, this.mainDispatcher);
            this.installedAppsProvider = DoubleCheck.provider(this.installedAppsProviderImpl);
            // A singleton so that injectUidRequestActivity and UidProvidersFactory hand out the
            // same handler instance.
            Provider uidRequestActivitiesHandlerProvider = DoubleCheck.provider(com.ixtenix.felis.core.info.uid.provider.UidRequestActivitiesHandlerFactory.create());
            this.uidRequestActivitiesHandler = uidRequestActivitiesHandlerProvider;
            this.uidProviders = UidProvidersFactory.create(this.applicationLifecycle, this.contextProvider, this.installedAppsProvider, uidRequestActivitiesHandlerProvider, this.analytics, this.computeDispatcher, this.defaultDispatcher, this.ioDispatcher);
            // Another placeholder. Shared preferences depend on environment info, which depends
            // through app info on shared preferences again. The delegate is created here so both
            // sides can be linked, and it is completed in initialize2.
            this.sharedPreferences = new DelegateFactory();
            // Built from both placeholders. This is the provider given to the UID retriever in
            // initialize2, whereas getPreferencesUidProvider constructs its own object.
            this.preferencesUidProvider = com.ixtenix.felis.core.info.uid.provider.UidHelperFactory.create(this.sharedPreferences, this.analytics);
        }

        @Override
        public Compliance getCompliance() {
            return (Compliance) this.compliance.get();
        }

        // UID retrieval, app info, shared preferences, analytics and service discovery.
        public final void initialize2(ServiceFinder module, Context context, Application application) {
            // Not cached here. The UID retriever receives this factory together with the platform
            // UID providers and the preferences-based helper, and combines them.
            com.ixtenix.felis.core.info.uid.provider.LocalFileUidProviderFactory localFileUidProviderFactory = com.ixtenix.felis.core.info.uid.provider.LocalFileUidProviderFactory.create(this.contextProvider,
                    this.analytics, this.ioDispatcher);
            this.localFileUidProvider = localFileUidProviderFactory;
            this.uidRetrieverImpl = com.ixtenix.felis.core.info.uid.UidRetrieverFactory.create(this.uidProviders, this.preferencesUidProvider, localFileUidProviderFactory, this.analytics, this.computeScope, this.defaultDispatcher);
            // The cached UID retriever is shared by app info, the remote config repository and the
            // heartbeat trigger.
            this.uidRetriever = DoubleCheck.provider(this.uidRetrieverImpl);
            StartupInitFactory startupInitFactory = StartupInitFactory.create(this.contextProvider);
            this.startupInit = startupInitFactory;
            // The advertising-id manager depends on the startup init factory assigned just above,
            // so the two lines must stay in this order.
            this.infoProviderBuilder = com.ixtenix.felis.core.info.AdvertisingIdInfoManagerFactory.create(this.contextProvider, this.defaultDispatcher, this.computeScope, startupInitFactory);
            // The block list is cached and feeds only the system-feature info factory on the next
            // lines.
            Provider blockListProvider = DoubleCheck.provider(BlockListFactory.create(this.contextProvider));
            this.blockList = blockListProvider;
            com.ixtenix.felis.core.info.SystemFeatureInfoFactory infoProviderFactory = com.ixtenix.felis.core.info.SystemFeatureInfoFactory.create(this.contextProvider,
                    blockListProvider);
            this.infoProvider = infoProviderFactory;
            // App info takes shared preferences while that field is still an uncompleted delegate.
            // This works because wiring only stores providers; the delegate is completed a few
            // lines below, before any getter can run.
            this.appInfoImpl = com.ixtenix.felis.core.info.EnvironmentInfoImplFactory.create(this.applicationLifecycle, this.contextProvider, this.uidRetriever, this.infoProviderBuilder, this.sharedPreferences, infoProviderFactory, this.ioDispatcher);
            this.appInfo = DoubleCheck.provider(this.appInfoImpl);
            // environmentInfo is not cached itself, but it draws on the cached appInfo, so each
            // get is served from the same app info object.
            this.environmentInfo = InfoFactory.create(this.appInfo);
            this.analyticsPreferences = DoubleCheck.provider(com.ixtenix.felis.core.analytics.InstanceFactory.getInstance());
            this.notificationPreferences = com.ixtenix.felis.core.notifications.NotificationParserFactory.create(this.jsonParser);
            // createPreferencesSet reads analyticsPreferences and notificationPreferences, both
            // assigned just above. Moving this call earlier would put null providers into the set.
            SetFactory preferencesSetFactory = createPreferencesSet(module, context, application);
            this.preferencesSet = preferencesSetFactory;
            // Closes the shared-preferences cycle: the delegate from initialize now points at a
            // cached SharedPreferencesFactory that takes the context, environment info and the
            // contribution set. Because of DoubleCheck, the first getSharedPreferences builds the
            // object and every later call, lazy wrapper and dependent reuses it. setDelegate
            // accepts one target per delegate; a second call throws.
            DelegateFactory.setDelegate(this.sharedPreferences, DoubleCheck.provider(SharedPreferencesFactory.create(this.contextProvider, this.environmentInfo, preferencesSetFactory)));
            this.externalTrackerImpl = com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerFactory.create(this.sharedPreferences);
            Provider externalTrackerProvider = DoubleCheck.provider(this.externalTrackerImpl);
            this.externalTracker = externalTrackerProvider;
            // The analytics implementation needs the serializer, the shared scope and the external
            // tracker, which itself reads the now-completed shared preferences.
            this.analyticsImpl = com.ixtenix.felis.core.analytics.AnalyticsImplFactory.create(this.analyticsEventSerializer, this.sharedScope, externalTrackerProvider);
            Provider analyticsBatchSinkProvider = DoubleCheck.provider(this.analyticsImpl);
            this.analyticsBatchSink = analyticsBatchSinkProvider;
            // Closes the analytics cycle. From here on, every provider that was handed the
            // analytics placeholder in initialize or earlier in this step resolves to the one
            // AnalyticsFactory instance built on the cached batch sink.
            DelegateFactory.setDelegate(this.analytics, DoubleCheck.provider(AnalyticsFactory.create(analyticsBatchSinkProvider)));
            this.serviceDiscoveryImpl = com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryImplFactory.create(this.contextProvider, this.applicationLifecycle, this.sharedPreferences);
            this.serviceDiscovery = DoubleCheck.provider(this.serviceDiscoveryImpl);
            // serviceDiscoveryApi is derived from the cached service discovery and goes to the
            // HTTP client and the networking service, while several factories take
            // serviceDiscovery directly.
            this.serviceDiscoveryApi = ServiceDiscoveryFactory.create(this.serviceDiscovery);
            // Config is needed by the query-params provider and the remote-config post body in
            // initialize3, but its implementation depends on the remote config repository built
            // there, so only a placeholder exists now.
            this.config = new DelegateFactory();
            this.deviceIdImpl = ContextFactory.create(this.contextProvider);
            this.deviceId = DoubleCheck.provider(this.deviceIdImpl);
        }

        @Override
        public ComplianceUpdater getComplianceUpdater() {
            return new ComplianceUpdater(this.context, (com.ixtenix.felis.core.countrymanager.CountryManager) this.countryManager.get(), (Config) this.config.get(),
                    (Compliance) this.compliance.get(), createAnalyticsComplianceListener(), (com.ixtenix.felis.core.info.EnvironmentInfo) this.environmentInfo.get(),
                    (com.ixtenix.felis.core.performance.PerformanceTracker) this.performanceTracker.get(), (CoroutineDispatcher) this.defaultDispatcher.get(), createIoScope());
        }

        // Networking clients, connectivity and remote config.
        public final void initialize3(ServiceFinder module, Context context, Application application) {
            // Reads the config placeholder, which is safe because nothing resolves it until after
            // initialize4 has completed it.
            this.commonQueryParamsProviderImpl = com.ixtenix.felis.core.networking.CommonQueryParamsProviderFactory.create(this.contextProvider, this.config, this.compliance, this.environmentInfo, this.deviceId);
            this.commonQueryParamsProvider = DoubleCheck.provider(this.commonQueryParamsProviderImpl);
            StorageListFactory storageListFactory = StorageListFactory.create(this.contextProvider);
            this.storageList = storageListFactory;
            // The cached HTTP client combines the background dispatcher, environment info, the
            // service-discovery API, the common query params and the storage list.
            this.httpClient = DoubleCheck.provider(HttpClientFactory.create(this.backgroundDispatcher, this.environmentInfo, this.serviceDiscoveryApi, this.commonQueryParamsProvider, storageListFactory));
            this.retrofit = DoubleCheck.provider(RetrofitFactory.create(this.httpClient, this.moshi));
            this.remoteConfigApi = ConfigFactory.create(this.retrofit);
            DefaultScopeFactory defaultScopeFactory = DefaultScopeFactory.create(this.defaultDispatcher);
            this.defaultScope = defaultScopeFactory;
            // Receives defaultScopeFactory, an uncached scope factory, rather than a scope
            // produced by getDefaultScope.
            this.connectivityObserverImpl = com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImplFactory.create(this.contextProvider, this.applicationLifecycle, defaultScopeFactory, this.computeDispatcher);
            this.connectivityObserver = DoubleCheck.provider(this.connectivityObserverImpl);
            this.remoteConfigQueryParams = RemoteConfigQueryParamsFactory.create(this.compliance, this.environmentInfo, this.commonQueryParamsProvider, this.computeDispatcher);
            // The remote-config post body below needs the country manager, whose implementation
            // needs config, so this is a placeholder as well, completed in initialize4.
            this.countryManager = new DelegateFactory();
            com.ixtenix.felis.core.config.RemoteConfigInstalledAppsFactory remoteConfigInstalledAppsFactory = com.ixtenix.felis.core.config.RemoteConfigInstalledAppsFactory.create(this.installedAppsProvider,
                    this.computeDispatcher);
            this.remoteConfigInstalledApps = remoteConfigInstalledAppsFactory;
            com.ixtenix.felis.core.config.RemoteConfigPostBodyFactory remoteConfigPostBodyFactory = com.ixtenix.felis.core.config.RemoteConfigPostBodyFactory.create(this.environmentInfo,
                    this.config, this.countryManager, remoteConfigInstalledAppsFactory, this.analytics, this.compliance, ZenvaRioFactory.getInstance(), this.computeDispatcher);
            this.remoteConfigPostBody = remoteConfigPostBodyFactory;
            // The network layer combines the remote config API from Retrofit with discovery,
            // connectivity, query params, the post body and analytics, and runs on the background
            // dispatcher.
            this.remoteConfigNetwork = RemoteConfigNetworkFactory.create(this.remoteConfigApi, this.serviceDiscovery, this.connectivityObserver, this.remoteConfigQueryParams, remoteConfigPostBodyFactory, this.analytics, this.environmentInfo, this.backgroundDispatcher);
            this.configParser = com.ixtenix.felis.core.config.ConfigParserFactory.create(this.contextProvider, this.jsonParser);
            this.contextBound = ContextBoundFactory.create(this.contextProvider);
            // infoFile is cached and shared by the storage-cache metadata and the storage cache,
            // so both work on the same file object.
            this.infoFile = DoubleCheck.provider(InfoFileFactory.create(this.environmentInfo));
            this.storageCacheMetadata = com.ixtenix.felis.core.networking.cache.StorageCacheMetadataFactory.create(this.infoFile, this.ioDispatcher);
            IoScopeFactory ioScopeFactory = IoScopeFactory.create(this.ioDispatcher);
            this.ioScope = ioScopeFactory;
            // The cached storage cache is shared by the remote config cache here and by the Felis
            // HTTP client in initialize4.
            this.storageCache = DoubleCheck.provider(StorageCacheFactory.create(this.infoFile, this.storageCacheMetadata, ioScopeFactory));
            com.ixtenix.felis.core.config.RemoteConfigCacheFactory remoteConfigCacheFactory = com.ixtenix.felis.core.config.RemoteConfigCacheFactory.create(this.storageCache,
                    this.configParser, this.environmentInfo, this.serviceDiscovery);
            this.remoteConfigCache = remoteConfigCacheFactory;
            this.remoteConfigRepositoryImpl = com.ixtenix.felis.core.config.RemoteConfigRepositoryFactory.create(this.applicationLifecycle, this.remoteConfigNetwork, this.configParser, this.contextBound, this.jsonParser, this.connectivityObserver, remoteConfigCacheFactory, this.uidRetriever, this.environmentInfo, this.serviceDiscovery,
                    this.analytics, this.computeScope, this.defaultDispatcher, this.computeDispatcher);
            this.remoteConfigRepository = DoubleCheck.provider(this.remoteConfigRepositoryImpl);
            MainScopeFactory mainScopeFactory = MainScopeFactory.create(this.mainDispatcher);
            this.mainScope = mainScopeFactory;
            // configImpl is only stored here. It becomes the target of the config delegate at the
            // start of initialize4, which is why that step must follow this one.
            this.configImpl = com.ixtenix.felis.core.config.ConfigImplFactory.create(this.remoteConfigRepository, mainScopeFactory);
        }

        @Override
        public Config getConfig() {
            return (Config) this.config.get();
        }

        // Config, country manager, HTTP client, session, heartbeat and performance tracking.
        public final void initialize4(ServiceFinder module, Context context, Application application) {
            // Completing the config delegate first means the country manager and heartbeat
            // factories in this step, and every earlier factory that took this.config, resolve to
            // the single cached ConfigImpl.
            DelegateFactory.setDelegate(this.config, DoubleCheck.provider(this.configImpl));
            com.ixtenix.felis.core.countrymanager.CountryManagerRepositoryFactory countryManagerStorageFactory = com.ixtenix.felis.core.countrymanager.CountryManagerRepositoryFactory.create(this.sharedPreferences,
                    this.ioDispatcher);
            this.countryManagerStorage = countryManagerStorageFactory;
            com.ixtenix.felis.core.countrymanager.CountryManagerImplFactory countryManagerImplFactory = com.ixtenix.felis.core.countrymanager.CountryManagerImplFactory.create(this.analytics,
                    this.config, countryManagerStorageFactory);
            this.countryManagerImpl = countryManagerImplFactory;
            // Completes the country-manager placeholder used by the remote-config post body and by
            // getComplianceUpdater.
            DelegateFactory.setDelegate(this.countryManager, DoubleCheck.provider(countryManagerImplFactory));
            Provider httpCacheProvider = DoubleCheck.provider(com.ixtenix.felis.core.networking.cache.CacheMetadataStoreFactory.create());
            this.httpCache = httpCacheProvider;
            // The Felis HTTP client shares the storage cache with remote config but keeps its own
            // cached metadata store, httpCache.
            this.felisHttpClientImpl = com.ixtenix.felis.core.networking.client.FelisHttpClientImplFactory.create(this.jsonParser, httpCacheProvider, this.storageCache, this.applicationLifecycle, this.connectivityObserver, this.commonQueryParamsProvider,
                    this.backgroundDispatcher);
            this.felisHttpClient = DoubleCheck.provider(this.felisHttpClientImpl);
            this.networkingApi = DoubleCheck.provider(NetworkingFactory.create(this.retrofit));
            this.externalNetworkingService = DoubleCheck.provider(com.ixtenix.felis.core.networking.ExternalNetworkingServiceFactory.create(this.networkingApi,
                    this.commonQueryParamsProvider, this.computeDispatcher));
            // The session tracker is cached and is what getApplicationState returns. Session
            // storage, created next, reads it.
            Provider applicationStateProvider = DoubleCheck.provider(com.ixtenix.felis.core.session.SessionTrackerFactory.create());
            this.applicationState = applicationStateProvider;
            com.ixtenix.felis.core.session.SessionStorageFactory sessionStorageFactory = com.ixtenix.felis.core.session.SessionStorageFactory.create(this.sharedPreferences,
                    applicationStateProvider);
            this.sessionStorage = sessionStorageFactory;
            this.sessionImpl = com.ixtenix.felis.core.session.SessionImplFactory.create(this.sharedPreferences, sessionStorageFactory, this.computeScope, this.jsonParser, this.analytics, this.appInfo);
            this.session = DoubleCheck.provider(this.sessionImpl);
            this.heartbeatApi = HeartbeatFactory.create(this.retrofit);
            // The heartbeat request uses both the Retrofit-based heartbeat API and the cached
            // Felis HTTP client.
            this.heartbeatSender = com.ixtenix.felis.core.heartbeat.HeartbeatRequestFactory.create(this.heartbeatApi, this.config, this.compliance, this.commonQueryParamsProvider, this.environmentInfo, this.felisHttpClient);
            com.ixtenix.felis.core.heartbeat.HeartbeatRepositoryFactory heartbeatStorageFactory = com.ixtenix.felis.core.heartbeat.HeartbeatRepositoryFactory.create(this.sharedPreferences,
                    this.ioDispatcher);
            this.heartbeatStorage = heartbeatStorageFactory;
            // The heartbeat trigger combines the cached session, the UID retriever, the request
            // sender and its own storage on the compute scope.
            this.heartbeatImpl = com.ixtenix.felis.core.heartbeat.HeartbeatTriggerImplFactory.create(this.session, this.uidRetriever, this.heartbeatSender, heartbeatStorageFactory, this.computeScope);
            this.heartbeat = DoubleCheck.provider(this.heartbeatImpl);
            this.networkingParamsImpl = com.ixtenix.felis.core.networking.ComplianceInfoFactory.create(this.compliance, this.environmentInfo);
            Provider networkingParamsProvider = DoubleCheck.provider(this.networkingParamsImpl);
            this.networkingParams = networkingParamsProvider;
            this.networkingImpl = com.ixtenix.felis.core.NetworkingServiceFactory.create(this.deviceId, this.serviceDiscoveryApi, this.commonQueryParamsProvider, networkingParamsProvider, this.connectivityObserver, this.externalNetworkingService);
            this.networking = DoubleCheck.provider(this.networkingImpl);
            this.performanceTrackerImpl = com.ixtenix.felis.core.performance.PerformanceTrackerImplFactory.create(this.analytics, this.config, this.environmentInfo, this.jsonParser, this.computeScope);
            Provider performanceTrackerProvider = DoubleCheck.provider(this.performanceTrackerImpl);
            this.performanceTracker = performanceTrackerProvider;
            // Only the raw factory is stored here; initialize5 wraps it in DoubleCheck, so
            // preloadTask stays null until that step runs.
            this.preloadTaskImpl = WebViewPreloadImplFactory.create(this.contextProvider, this.environmentInfo, this.connectivityObserver, performanceTrackerProvider, this.computeScope, this.computeDispatcher);
        }

        @Override
        public ConnectivityObserver getConnectivityObserver() {
            return (ConnectivityObserver) this.connectivityObserver.get();
        }

        // Preloading, thread statistics, audio, time, notifications and RTB.
        public final void initialize5(ServiceFinder module, Context context, Application application) {
            // Completes the preload binding that initialize4 prepared.
            this.preloadTask = DoubleCheck.provider(this.preloadTaskImpl);
            this.threadStatisticsCollectorImpl = com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollectorFactory.create(com.ixtenix.felis.core.threadstatistics.ThreadStatisticsFactory.create(),
                    this.computeDispatcher);
            this.threadStatisticsCollector = DoubleCheck.provider(this.threadStatisticsCollectorImpl);
            // Not cached; getVolumeTrigger reaches it only through a Lazy.
            this.audioVolumeObserver = com.ixtenix.felis.core.audio.VolumeChangeListenerFactory.create(this.contextProvider, this.computeDispatcher, this.computeScope);
            this.eventCallbacks = DoubleCheck.provider(FelisModuleFactory.create(this.contextProvider));
            this.contextList = DoubleCheck.provider(ContextListFactory.create(this.contextProvider));
            // Not cached either; getConnectivityTesting takes it lazily, so a background scope is
            // obtained only when a test first needs one.
            this.backgroundScope = BackgroundScopeFactory.create(this.backgroundDispatcher);
            this.deviceTimeStorageImpl = com.ixtenix.felis.core.time.DeviceTimeRepositoryFactory.create(this.sharedPreferences,
                    this.ioDispatcher);
            this.deviceTimeStorage = DoubleCheck.provider(this.deviceTimeStorageImpl);
            // Device time draws on its cached storage, analytics, config and the shared scope and
            // dispatcher. getDeviceTimeLifecycleObserver returns this same cached object.
            this.deviceTimeImpl = com.ixtenix.felis.core.time.DeviceTimeFactory.create(this.deviceTimeStorage, this.analytics, this.config, this.sharedScope, this.sharedDispatcher, this.contextProvider);
            this.deviceTime = DoubleCheck.provider(this.deviceTimeImpl);
            this.appStateMetadataTrackerImpl = com.ixtenix.felis.core.performance.AppStateMetadataTrackerImplFactory.create(this.environmentInfo, this.computeScope);
            this.appStateMetadataTracker = DoubleCheck.provider(this.appStateMetadataTrackerImpl);
            // This is the only binding that reads the ServiceFinder passed to the constructor, so
            // a different ServiceFinder changes nothing else in the graph.
            this.commonEventListener = DoubleCheck.provider(StartupWithModuleFactory.create(module, this.contextProvider));
            this.notificationLifecycleObserver = DoubleCheck.provider(com.ixtenix.felis.core.notifications.NotificationHandlerFactory.create(this.contextProvider,
                    com.ixtenix.felis.core.notifications.NotificationSourceFactory.create(), this.analytics, this.applicationLifecycle));
            // The RTB body composer reads environment info, config, installed apps, compliance and
            // shared preferences, all of them complete by this step.
            this.rtbRequest = com.ixtenix.felis.core.rtb.api.RtbBodyComposerFactory.create(this.environmentInfo, this.config, this.installedAppsProvider, this.compliance, this.sharedPreferences);
            RtbApiFactory rtbApiFactory = RtbApiFactory.create(this.retrofit);
            this.rtbApi = rtbApiFactory;
            this.rtbRepositoryImpl = com.ixtenix.felis.core.rtb.repository.RtbRepositoryFactory.create(this.felisHttpClient,
                    this.backgroundDispatcher, this.config, this.rtbRequest, rtbApiFactory, this.jsonParser, this.serviceDiscovery, this.connectivityObserver);
            this.rtbRepository = DoubleCheck.provider(this.rtbRepositoryImpl);
            // The RTB facade sits on the cached repository, which combines the Felis HTTP client,
            // the Retrofit-based RTB API, discovery and connectivity.
            this.rtbImpl = com.ixtenix.felis.core.rtb.RtbImplFactory.create(this.rtbRepository, this.defaultDispatcher);
            this.rtb = DoubleCheck.provider(this.rtbImpl);
        }

        @Override
        public ConnectivityTesting getConnectivityTesting() {
            // A new ConnectivityTesting is built per call. The networking API and the background
            // scope are passed as DoubleCheck.lazy wrappers, so neither is resolved until the test
            // object first uses it.
            return new ConnectivityTesting((Config) this.config.get(), (com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get(),
                    (JsonParser) this.jsonParser.get(), (ConnectivityObserver) this.connectivityObserver.get(), DoubleCheck.lazy(this.networkingApi),
                    DoubleCheck.lazy(this.backgroundScope));
        }

        public final UidRequestActivity injectUidRequestActivity(UidRequestActivity activity) {
            // Sets the cached handler on the activity and returns the same activity, so callers
            // can chain the call.
            com.ixtenix.felis.core.info.uid.provider.UidRequestActivityInjector.injectActivitiesHandler(activity, (UidRequestActivitiesHandler) this.uidRequestActivitiesHandler.get());
            return activity;
        }

        @Override
        public Context getContext() {
            return this.context;
        }

        // Contributions bound into the set handed to the shared preferences factory.
        public SetFactory createPreferencesSet(ServiceFinder module, Context context, Application application) {
            // builder(5, 0) presizes the set for five individual providers and no collection
            // providers, matching the five addProvider calls below. The built SetFactory resolves
            // every contribution each time the set is requested.
            SetFactory.Builder builder = SetFactory.builder(5, 0);
            builder.addProvider(this.analyticsPreferences);
            builder.addProvider(com.ixtenix.felis.core.countrymanager.CountryManagerNoArgFactory.create());
            builder.addProvider(com.ixtenix.felis.core.info.InfoNoArgFactory.create());
            builder.addProvider(this.notificationPreferences);
            builder.addProvider(com.ixtenix.felis.core.session.SessionClockFactory.create());
            return builder.build();
        }

        @Override
        public com.ixtenix.felis.core.countrymanager.CountryManager getCountryManager() {
            return (com.ixtenix.felis.core.countrymanager.CountryManager) this.countryManager.get();
        }

        @Override
        public CoroutineScope getComputeScope() {
            // Unlike the other scope getters, this one goes through the computeScope provider that
            // the factories also use, but that provider is not cached.
            return (CoroutineScope) this.computeScope.get();
        }

        @Override
        public CoroutineDispatcher getComputeDispatcher() {
            return (CoroutineDispatcher) this.computeDispatcher.get();
        }

        @Override
        public com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver getDeviceTimeLifecycleObserver() {
            // The cached device-time object is returned under its lifecycle-observer type.
            return (com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver) this.deviceTime.get();
        }

        @Override
        public com.ixtenix.felis.core.info.EnvironmentInfo getEnvironmentInfo() {
            return (com.ixtenix.felis.core.info.EnvironmentInfo) this.environmentInfo.get();
        }

        @Override
        public AppInfo2 getAppInfo() {
            // Returns the cached app info that environmentInfo, sessions and shared preferences
            // all build on.
            return (AppInfo2) this.appInfo.get();
        }

        @Override
        public List getContextList() {
            return (List) this.contextList.get();
        }

        @Override
        public ExternalNetworkingService getExternalNetworkingService() {
            return (ExternalNetworkingService) this.externalNetworkingService.get();
        }

        @Override
        public FirstRunAnalyticsEventTrigger getFirstRunAnalyticsEventTrigger() {
            // A new trigger is built per call; analytics and config are resolved now, while the
            // compute scope is obtained lazily on first use.
            return new FirstRunAnalyticsEventTrigger((com.ixtenix.felis.core.analytics.AnalyticsStore) this.analytics.get(), (Config) this.config.get(),
                    DoubleCheck.lazy(this.computeScope));
        }

        @Override
        public com.ixtenix.felis.core.heartbeat.HeartbeatTrigger getHeartbeat() {
            return (com.ixtenix.felis.core.heartbeat.HeartbeatTrigger) this.heartbeat.get();
        }

        @Override
        public FelisHttpClient getFelisHttpClient() {
            // Returns the cached client from initialize4, the same one the heartbeat sender and
            // RTB repository use.
            return (FelisHttpClient) this.felisHttpClient.get();
        }

        @Override
        public InstallDetector getInstallDetector() {
            // Returns the cached install detector, the same one the installed-apps provider was
            // built on.
            return (InstallDetector) this.installDetector.get();
        }
    }
}
