/*
 * Wires the compliance feature's object graph. The builder checks the inputs supplied by the host,
 * and the component's constructor then builds a chain of providers in a fixed order. Many
 * long-lived services are wrapped in DoubleCheck, so each is created once per component and then
 * shared. The component serves three entry points: field injection into a ComplianceImpl, field
 * injection into a ComplianceWebViewActivity, and a renderer controller built on demand. Collector
 * controllers, the presenter, the state controller and the visibility updater are not wrapped;
 * they are assembled fresh on each call from the shared services and the stored constructor
 * inputs.
 */
package app.di;

import android.content.Context;

import app.compliance.ComplianceModuleStore;
import app.compliance.ComplianceModuleStoreFactory;
import app.compliance2.ComplianceCheckerFactory;
import app.compliance2.ComplianceCheckerProvider;
import app.compliance2.ComplianceFactory;
import app.events.EventListener;
import app.injection.FelisComponents;
import app.injection.compliance.ComplianceStoreFactory;
import app.injection.compliance.SubjectDataProvider;
import app.prefs.PreferenceReader;
import app.prefs.SharedPreferencesReader;
import app.prefs.SharedPrefsRepositoryFactory;
import ads.rewarded.factory.EvaluatorFactory;
import ads.rewarded.factory.RewardedAdFactory;
import com.a11.compliance.api.data.PreferencesProvider;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.evvavex.core.ComplianceImpl;
import com.evvavex.core.ComplianceImpl_MembersInjector;
import com.evvavex.core.ComplianceSettings;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.analytics.AnalyticsFactory;
import com.evvavex.core.collector.CollectorListener;
import com.evvavex.core.collector.CollectorListener2;
import com.evvavex.core.collector.PreferenceCollectorController;
import com.evvavex.core.collector.PreferenceCollectorController_Factory;
import com.evvavex.core.collector.PreferenceCollectorPresenter;
import com.evvavex.core.data.advertisingid.AdvertisingIdDataSource_Factory;
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager;
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager_Factory;
import com.evvavex.core.data.advertisingid.AdvertisingIdRetrieverFactory;
import com.a11.compliance.core.data.internal.persistence.JsonParser2;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataControllerImpl;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataControllerImpl_Factory;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesFactory;
import com.a11.compliance.core.networking.NetworkingServiceFactory;
import com.a11.compliance.core.networking.NetworkingServiceImpl;
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;
import com.a11.compliance.core.renderer.ComplianceRendererController;
import com.a11.compliance.core.renderer.ComplianceWebViewActivity;
import com.a11.compliance.core.renderer.ComplianceWebViewActivityMembersInjector;
import com.a11.compliance.core.renderer.ComplianceWebViewHost;
import com.a11.compliance.core.renderer.RendererFactory;
import com.a11.compliance.core.renderer.WebViewManager;
import com.a11.compliance.core.renderer.WebViewManagerImpl;
import com.a11.compliance.core.state.IabDataVisibilityUpdater;
import com.a11.compliance.core.state.UpdateStateController;
import com.a11.compliance.core.state.UpdateStateListener;
import com.a11.compliance.core.state.updater.ComplianceStateUpdater;
import com.a11.compliance.core.state.updater.ComplianceStateUpdaterFactory;
import com.a11.compliance.core.state.updater.ComplianceWebAppUpdater;
import com.a11.compliance.core.state.updater.ComplianceWebAppUpdaterFactory;
import com.a11.compliance.core.state.updater.ComplianceWebViewActivityMembersInjectorFactory;
import com.a11.compliance.core.state.updater.GlobalVendorListUpdater;
import com.a11.compliance.core.state.updater.GlobalVendorListUpdaterFactory;
import com.a11.compliance.core.state.updater.Updater;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;

import java.io.File;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ComplianceComponent2 {
	
	/**
	 * Returns a new, stateless Builder on each call, so every create call yields an independent
	 * component with its own memoized instances.
	 */
	public static ComplianceComponent.Factory builder() {
		return new Builder();
	}
	
	public static final class Builder implements ComplianceComponent.Factory {
		
		/**
		 * Rejects a null host, state listener, collector listener, collector store or settings
		 * with a NullPointerException before any wiring starts. The event listener is not checked
		 * because initialize wraps it with createNullable, so a component can be built without
		 * one.
		 */
		@Override
		public ComplianceComponent create(FelisComponents host, UpdateStateListener stateController, CollectorListener collectorConfig, CollectorListener2 collectorStore, ComplianceSettings complianceCore, EventListener externalConfig) {
			Preconditions.checkNotNull(host);
			Preconditions.checkNotNull(stateController);
			Preconditions.checkNotNull(collectorConfig);
			Preconditions.checkNotNull(collectorStore);
			Preconditions.checkNotNull(complianceCore);
			return new ComplianceComponentImpl(host, stateController, collectorConfig, collectorStore, complianceCore, externalConfig);
		}
	}
	
	public static final class ComplianceComponentImpl implements ComplianceComponent {
		
		/**
		 * Raw constructor inputs are kept so the hand-written builder methods below can pass them
		 * straight to constructors without going through a provider.
		 */
		public final FelisComponents host;
		public final CollectorListener collectorConfig;
		public final CollectorListener2 collectorStore;
		public final ComplianceSettings complianceCore;
		public final UpdateStateListener stateController;
		public final ComplianceComponentImpl self;
		/**
		 * Filled by initialize. Providers built with DoubleCheck.provider memoize one instance per
		 * component. The unwrapped ones (context, advertising-id retriever, controller
		 * implementation, collector controller factory, external networking service) produce or
		 * fetch a value on every get.
		 */
		public Provider<PersistenceDataController> persistenceController;
		public Provider<Moshi> moshi;
		public Provider<JsonParser2> persistenceDataSource;
		public Provider<Context> contextProvider;
		public Provider<CoroutineScope> coroutineScopeProvider;
		public Provider<CoroutineDispatcher> dispatcherProvider;
		public Provider<CoroutineDispatcher> mainDispatcherProvider;
		public Provider<SharedPreferencesDataProvider> sharedPreferencesDataProvider;
		public Provider<PreferenceReader> stateDataFactoryProvider;
		public Provider<SharedPreferencesReader> stateDataFactory;
		public Provider<WebViewManagerImpl> webAppRenderer;
		public Provider<File> filesDirProvider;
		public Provider<WebViewManager> webAppRendererProvider;
		public Provider<ConnectivityObserver> connectivityObserverProvider;
		public Provider<CoroutineDispatcher> applicationScopeProvider;
		public Provider<ComplianceSettings> complianceConfigProvider;
		public Provider<AdvertisingIdRetrieverFactory> advertisingIdProvider;
		public Provider<AdvertisingIdInfoManager> advertisingIdInfoManagerProvider;
		public Provider<EventListener> externalConfigProvider;
		public Provider<Analytics> analyticsProvider;
		public Provider<ComplianceModuleStore> consentStoreProvider;
		public Provider<PersistenceDataControllerImpl> persistenceControllerImpl;
		public Provider<ComplianceCheckerFactory> iabDataSource;
		public Provider<ComplianceCheckerProvider> iabDataSourceProvider;
		public Provider<ExternalNetworkingService> externalNetworkingService;
		public Provider<NetworkingServiceImpl> networkingServiceImplProvider;
		public Provider<NetworkingService> networkingServiceProvider;
		public Provider<CollectorListener> collectorConfigProvider;
		public Provider<CollectorListener2> collectorDataProvider;
		public Provider<PreferenceCollectorController> preferenceCollectorController;
		public Provider<ComplianceStateUpdater> complianceStateUpdater;
		public Provider<Updater> complianceStateUpdaterProvider;
		public Provider<GlobalVendorListUpdater> globalVendorListUpdater;
		public Provider<Updater> globalVendorListUpdaterProvider;
		public Provider<ComplianceWebAppUpdater> complianceWebAppUpdater;
		public Provider<Updater> complianceWebAppUpdaterProvider;
		public Provider<PreferencesProvider> complianceDataProvider;
		public Provider<SubjectDataProvider> subjectDataProvider;
		
		/**
		 * Stores the raw inputs first and then wires the providers. initialize reads only its
		 * parameters and provider fields that earlier lines have already assigned.
		 */
		public ComplianceComponentImpl(FelisComponents host, UpdateStateListener stateController, CollectorListener collectorConfig, CollectorListener2 collectorStore, ComplianceSettings complianceCore, EventListener externalConfig) {
			this.self = this;
			this.host = host;
			this.collectorConfig = collectorConfig;
			this.collectorStore = collectorStore;
			this.complianceCore = complianceCore;
			this.stateController = stateController;
			initialize(host, stateController, collectorConfig, collectorStore, complianceCore, externalConfig);
		
		}
		
		/**
		 * Order matters here: each provider is passed into the factories of later lines, so it
		 * must be assigned before the line that uses it, or a factory would receive a null
		 * provider. Several fields are assigned inside argument expressions so that both the
		 * unscoped factory and its memoized wrapper are kept.
		 */
		public final void initialize(final FelisComponents host, final UpdateStateListener stateController, final CollectorListener collectorConfig, final CollectorListener2 collectorStore, final ComplianceSettings complianceCore, final EventListener externalConfig) {
			// One Moshi and one JSON parser built on it are shared by preferences, persistence,
			// the collectors, the updaters and the renderer.
			this.persistenceDataSource = DoubleCheck.provider(PersistenceFactory.create(moshi = DoubleCheck.provider(MoshiFactory.create())));
			this.contextProvider = new ContextProvider(host);
			this.coroutineScopeProvider = DoubleCheck.provider(CoroutineScopeFactory.create(dispatcherProvider = DoubleCheck.provider(MainDispatcherFactory2.create())));
			this.mainDispatcherProvider = DoubleCheck.provider(IoDispatcherFactory.create());
			// Takes the context, the parser, the scope and the IoDispatcherFactory dispatcher, so
			// all four must already be assigned on the lines above.
			this.sharedPreferencesDataProvider = DoubleCheck.provider(SharedPreferencesDataProviderFactory.create(contextProvider, SharedPreferencesFactory.create(), persistenceDataSource, coroutineScopeProvider, mainDispatcherProvider));
			this.filesDirProvider = DoubleCheck.provider(CacheDirFactory.create(contextProvider));
			// The unscoped RendererFactory result is kept in webAppRenderer.
			// webAppRendererProvider memoizes it, so the renderer controller and every injected
			// web view activity get the same WebViewManager.
			this.webAppRendererProvider = DoubleCheck.provider(webAppRenderer = RendererFactory.create(dispatcherProvider, filesDirProvider));
			this.connectivityObserverProvider = DoubleCheck.provider(ConnectivityObserverFactory.create(contextProvider, coroutineScopeProvider));
			this.applicationScopeProvider = DoubleCheck.provider(ParamUtils.create());
			// The settings instance is wrapped in an InstanceFactory inside this argument because
			// this is the first line that needs it; later lines reuse complianceConfigProvider.
			// The retriever itself is unscoped but is consumed only through the memoized manager
			// on the next line.
			this.advertisingIdProvider = AdvertisingIdDataSource_Factory.create(complianceConfigProvider = InstanceFactory.create(complianceCore));
			this.advertisingIdInfoManagerProvider = DoubleCheck.provider(AdvertisingIdInfoManager_Factory.create(contextProvider, advertisingIdProvider, coroutineScopeProvider, dispatcherProvider, applicationScopeProvider));
			// createNullable lets a null event listener through, so analytics may receive a
			// provider that returns null.
			this.externalConfigProvider = InstanceFactory.createNullable(externalConfig);
			this.analyticsProvider = DoubleCheck.provider(AnalyticsFactory.create(coroutineScopeProvider, dispatcherProvider, externalConfigProvider));
			this.consentStoreProvider = DoubleCheck.provider(ComplianceModuleStoreFactory.create(persistenceDataSource, analyticsProvider, contextProvider, complianceConfigProvider));
			// The implementation factory is unscoped. Wrapping it in DoubleCheck on the next line
			// makes persistenceController the single instance shared by all later consumers.
			this.persistenceControllerImpl = PersistenceDataControllerImpl_Factory.create(consentStoreProvider, sharedPreferencesDataProvider, persistenceDataSource, coroutineScopeProvider, mainDispatcherProvider);
			this.persistenceController = DoubleCheck.provider(persistenceControllerImpl);
			// Combines settings, advertising-id info, persistence and preferences into one
			// memoized checker. It is injected as the data store and also feeds the presenter, the
			// visibility updater and the ads data store.
			this.iabDataSourceProvider = DoubleCheck.provider(iabDataSource = ComplianceFactory.create(complianceConfigProvider, advertisingIdInfoManagerProvider, persistenceController, sharedPreferencesDataProvider, RewardedAdFactory.getInstance()));
			// Asks the host for its networking service on each get. Only the NetworkingService
			// built from it on the next line is memoized and shared.
			this.externalNetworkingService = new ExternalNetworkingServiceProvider(host);
			this.networkingServiceProvider = DoubleCheck.provider(networkingServiceImplProvider = NetworkingServiceFactory.create(externalNetworkingService));
			this.collectorConfigProvider = InstanceFactory.create(collectorConfig);
			this.collectorDataProvider = InstanceFactory.create(collectorStore);
			// Left unscoped, so each get builds a new controller. It is consumed only by the state
			// updater factory below; the injection methods construct their own controllers
			// directly.
			this.preferenceCollectorController = PreferenceCollectorController_Factory.create(sharedPreferencesDataProvider, analyticsProvider, persistenceController, collectorConfigProvider, collectorDataProvider, RewardedAdFactory.getInstance(), persistenceDataSource, complianceConfigProvider, coroutineScopeProvider, contextProvider);
			// Each of the three updaters is memoized, and createUpdaterSet later groups all three.
			this.complianceStateUpdaterProvider = DoubleCheck.provider(complianceStateUpdater = ComplianceStateUpdaterFactory.create(analyticsProvider, persistenceDataSource, networkingServiceProvider, sharedPreferencesDataProvider, persistenceController, ComplianceWebViewActivityMembersInjectorFactory.create(), preferenceCollectorController, contextProvider));
			this.globalVendorListUpdaterProvider = DoubleCheck.provider(globalVendorListUpdater = GlobalVendorListUpdaterFactory.create(analyticsProvider, contextProvider, networkingServiceProvider, sharedPreferencesDataProvider, persistenceController, persistenceDataSource, mainDispatcherProvider));
			this.complianceWebAppUpdaterProvider = DoubleCheck.provider(complianceWebAppUpdater = ComplianceWebAppUpdaterFactory.create(contextProvider, analyticsProvider, persistenceDataSource, networkingServiceProvider, sharedPreferencesDataProvider, persistenceController, filesDirProvider));
			// The preferences reader and the store built from it are memoized. The store combines
			// that reader with persistence and the compliance checker and is injected as the ads
			// data source.
			this.stateDataFactoryProvider = DoubleCheck.provider(stateDataFactory = SharedPrefsRepositoryFactory.create(sharedPreferencesDataProvider));
			this.complianceDataProvider = DoubleCheck.provider(subjectDataProvider = ComplianceStoreFactory.create(stateDataFactoryProvider, persistenceController, iabDataSourceProvider));
		}
		
		@Override
		public void attachCore(ComplianceImpl complianceChecker) {
			// Fills the fields of a ComplianceImpl created elsewhere, in place, through
			// injectComplianceFields.
			injectComplianceFields(complianceChecker);
		}
		
		@Override
		public void attachWebView(ComplianceWebViewActivity activity) {
			injectWebViewFields(activity);
		}
		
		@Override
		public ComplianceWebViewHost getRenderer() {
			// Each call builds a new controller, although the services it wraps are shared.
			return buildRenderer();
		}
		
		/**
		 * Builds a set sized for three entries from the memoized updaters, so repeated calls give
		 * sets holding the same three instances. The set is handed to UpdateStateController.
		 */
		public final Set<Updater> createUpdaterSet() {
			return SetBuilder.<Updater>newSetBuilder(3).add(complianceStateUpdaterProvider.get()).add(globalVendorListUpdaterProvider.get()).add(complianceWebAppUpdaterProvider.get()).build();
		}
		
		/**
		 * Memoized services are shared with every other consumer. The collector controller,
		 * presenter, visibility updater, state controller and lifecycle are created fresh on each
		 * injection. collectorStore() builds its own PreferenceCollectorController, so one
		 * injection creates two separate controllers.
		 */
		public final ComplianceImpl injectComplianceFields(ComplianceImpl instance) {
			ComplianceImpl_MembersInjector.injectIoDispatcher(instance, coroutineScopeProvider.get());
			ComplianceImpl_MembersInjector.injectScope(instance, applicationScopeProvider.get());
			ComplianceImpl_MembersInjector.injectPersistence(instance, persistenceDataSource.get());
			ComplianceImpl_MembersInjector.injectSharedPreferencesDataProvider(instance, sharedPreferencesDataProvider.get());
			ComplianceImpl_MembersInjector.injectDataStore(instance, iabDataSourceProvider.get());
			ComplianceImpl_MembersInjector.injectPreferenceCollectorController(instance, preferenceCollectorController());
			ComplianceImpl_MembersInjector.injectCollectorStore(instance, collectorStore());
			ComplianceImpl_MembersInjector.injectIabDataVisibilityUpdater(instance, iabDataVisibilityUpdater());
			// updateStateController() calls createUpdaterSet, so this step fetches the three
			// updaters and constructs them if this is the first request.
			ComplianceImpl_MembersInjector.injectUpdateStateController(instance, updateStateController());
			ComplianceImpl_MembersInjector.injectAdsDataSource(instance, complianceDataProvider.get());
			ComplianceImpl_MembersInjector.injectAdvertisingIdInfoManager(instance, advertisingIdInfoManagerProvider.get());
			ComplianceImpl_MembersInjector.injectLifecycle(instance, LifecycleFactory.newInstance());
			return instance;
		}
		
		public final ComplianceRendererController buildRenderer() {
			// checkNotNullFromComponent throws a NullPointerException when the host returns no
			// context, instead of passing null into the controller.
			return new ComplianceRendererController(persistenceDataSource.get(), sharedPreferencesDataProvider.get(), webAppRendererProvider.get(), connectivityObserverProvider.get(), Preconditions.checkNotNullFromComponent(host.getContext()));
		}
		
		public final ComplianceWebViewActivity injectWebViewFields(ComplianceWebViewActivity instance) {
			// Only the renderer is injected. It comes from the memoized provider, so all
			// activities attached to this component share one WebViewManager.
			ComplianceWebViewActivityMembersInjector.injectRenderer(instance, webAppRendererProvider.get());
			return instance;
		}
		
		/**
		 * Built by hand from the stored inputs rather than through the provider field of the same
		 * name, and uses a new EvaluatorFactory where that provider uses
		 * RewardedAdFactory.getInstance().
		 */
		public final PreferenceCollectorController preferenceCollectorController() {
			return new PreferenceCollectorController(sharedPreferencesDataProvider.get(), analyticsProvider.get(), persistenceController.get(), collectorConfig, collectorStore, new EvaluatorFactory(), persistenceDataSource.get(), complianceCore, coroutineScopeProvider.get(), Preconditions.checkNotNullFromComponent(host.getContext()));
		}
		
		public final PreferenceCollectorPresenter collectorStore() {
			return new PreferenceCollectorPresenter(sharedPreferencesDataProvider.get(), persistenceController.get(), preferenceCollectorController(), iabDataSourceProvider.get(), collectorStore, complianceCore, persistenceDataSource.get(), Preconditions.checkNotNullFromComponent(host.getContext()));
		}
		
		/**
		 * Joins the externally supplied state listener with shared services and the updater set,
		 * returning a new controller on each call.
		 */
		public final UpdateStateController updateStateController() {
			return new UpdateStateController(coroutineScopeProvider.get(), stateController, sharedPreferencesDataProvider.get(), persistenceController.get(), analyticsProvider.get(), connectivityObserverProvider.get(), createUpdaterSet(), mainDispatcherProvider.get());
		}
		
		public final IabDataVisibilityUpdater iabDataVisibilityUpdater() {
			return new IabDataVisibilityUpdater(advertisingIdInfoManagerProvider.get(), iabDataSourceProvider.get(), sharedPreferencesDataProvider.get(), persistenceController.get());
		}
		
		/**
		 * Adapts the host to a Provider without caching: each get asks the host again and throws a
		 * NullPointerException if the host returns null.
		 */
		public static final class ExternalNetworkingServiceProvider implements Provider<ExternalNetworkingService> {
			public final FelisComponents host;
			
			public ExternalNetworkingServiceProvider(FelisComponents host) {
				this.host = host;
			}
			
			@Override
			public ExternalNetworkingService get() {
				return Preconditions.checkNotNullFromComponent(host.getExternalNetworkingService());
			}
		}
		
		/**
		 * Follows the same pattern as the networking adapter. Serving as contextProvider, it lets
		 * every factory resolve the context from the host lazily, at get time.
		 */
		public static final class ContextProvider implements Provider<Context> {
			public final FelisComponents host;
			
			public ContextProvider(FelisComponents host) {
				this.host = host;
			}
			
			@Override
			public Context get() {
				return Preconditions.checkNotNullFromComponent(host.getContext());
			}
		}
	}
}
