/*
 * Assembles a per-caller compliance object graph on top of an app-level FelisComponent2 and hands
 * its pieces to ComplianceImpl, the age-gate and web-view activities, and the renderer and
 * view-model getters. The builder validates the caller's arguments and constructs ComponentImpl,
 * whose constructor runs initialize and then initialize2 to fill the provider fields. Most fields
 * are wrapped in DoubleCheck, so each holds one shared instance per component. The get and create
 * methods build new controllers on every call but draw their collaborators from those shared
 * providers. App-level services such as context, config and networking are fetched from the
 * FelisComponent2 on each request.
 */
package app.compliance.inject;

import android.content.Context;

import app.compliance.ComplianceEventListener;
import app.di2.FelisComponent2;
import app.evaluator.EvaluatorFactory;
import app.userdata.UserDataSourceFactory;
import compliance.checker.CheckerFactoryFactory;
import compliance.checker.ComplianceCheckerFactory;
import compliance.storage.StorageFactory;
import compliance.subject.SubjectFactory;

import com.a11.compliance.api.data.PreferenceStore;
import com.a11.compliance.core.ComplianceImpl;
import com.a11.compliance.core.ComplianceImplInjector;
import com.a11.compliance.core.ComplianceSettingsWrapper;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.analytics.AnalyticsFactory;
import com.a11.compliance.core.collector.PreferenceCollectorListener;
import com.a11.compliance.core.collector.PreferenceCollectorController;
import com.a11.compliance.core.collector.PreferenceCollectorControllerFactory;
import com.a11.compliance.core.collector.PreferenceSettingsController;
import com.a11.compliance.core.collector.PreferenceSettingsListener;
import com.a11.compliance.core.data.advertisingid.AdvertisingIdFetcherFactory;
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager;
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManagerFactory;
import com.a11.compliance.core.data.agerange.AgeRangeManager;
import com.a11.compliance.core.data.agerange.AgeRangeManagerFactory;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataControllerFactory;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProviderFactory;
import com.a11.compliance.core.networking.NetworkingServiceImplFactory;
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;
import com.a11.compliance.core.renderer.ComplianceRendererFactory;
import com.a11.compliance.core.renderer.ComplianceRendererView;
import com.a11.compliance.core.renderer.ComplianceWebRenderer;
import com.a11.compliance.core.renderer.ComplianceWebViewActivity;
import com.a11.compliance.core.renderer.ComplianceWebViewActivityBinder;
import com.a11.compliance.core.renderer.RendererController;
import com.a11.compliance.core.state.IabDataVisibilityUpdater;
import com.a11.compliance.core.state.StateListener;
import com.a11.compliance.core.state.UpdateStateController;
import com.app.compliance.core.state.updater.ComplianceStateUpdaterFactory;
import com.app.compliance.core.state.updater.ComplianceWebAppUpdaterFactory;
import com.app.compliance.core.state.updater.GlobalVendorListUpdaterFactory;
import com.app.compliance.core.state.updater.TimeLimitCheckerFactory;
import com.a11.compliance.core.ui.agegate.AgeGateActivity;
import com.a11.compliance.core.ui.agegate.AgeGateActivityInjector;
import com.a11.compliance.core.ui.agegate.repository.AgeGateRepository;
import com.a11.compliance.core.ui.agegate.viewmodel.AgeGateViewModel;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;

import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds the compliance component and wires its providers. Scoped bindings are wrapped so that
 * their instances are created only when first requested.
 */
public abstract class ComplianceComponentFactory {
    /**
     * Returns a new stateless ComponentBuilder on each call; all real work happens in create.
     */
    public static ComplianceComponent.ComponentFactory newBuilder() {
        return new ComponentBuilder();
    }

    /**
     * Checks the five required arguments and constructs the component; it holds no state, so one
     * builder can create many independent components.
     */
    public static final class ComponentBuilder implements ComplianceComponent.ComponentFactory {
        @Override
        public ComplianceComponent create(FelisComponent2 appComponent, StateListener updateState, PreferenceCollectorListener collectorConfig, PreferenceSettingsListener collectorSettings, ComplianceSettingsWrapper complianceSettings, ComplianceEventListener complianceEventListener) {
            // Preconditions.checkNotNull throws NullPointerException on a null argument. The event
            // listener is deliberately not checked, because it is bound later through
            // InstanceFactory.createNullable.
            Preconditions.checkNotNull(appComponent);
            Preconditions.checkNotNull(updateState);
            Preconditions.checkNotNull(collectorConfig);
            Preconditions.checkNotNull(collectorSettings);
            Preconditions.checkNotNull(complianceSettings);
            return new ComponentImpl(appComponent, updateState, collectorConfig, collectorSettings, complianceSettings, complianceEventListener);
        }
    }

    /**
     * Holds the graph for one compliance instance. Provider fields hold shared singletons through
     * DoubleCheck, while the getter methods below assemble fresh controllers around those
     * singletons on each call.
     */
    public static final class ComponentImpl implements ComplianceComponent {
        /**
         * Source of context, config, compute scope, performance tracker and external networking.
         * Each of these is re-read and null-checked at the moment it is needed rather than cached.
         */
        public final FelisComponent2 appComponent;

        /**
         * Kept as a plain field as well as behind collectorOptionsProvider, because
         * getPreferenceCollectorController passes it to the constructor directly.
         */
        public final PreferenceCollectorListener collectorConfig;

        public final PreferenceSettingsListener collectorSettings;

        public final ComplianceSettingsWrapper complianceSettings;

        /**
         * Passed directly to each UpdateStateController built by getUpdateStateController; no
         * provider wraps it.
         */
        public final StateListener updateState;

        public final ComponentImpl self = this;

        public Provider moshiProvider;

        public Provider<PersistenceSerializer> persistenceProvider;

        public Provider<Context> contextProvider;

        public Provider mainDispatcherProvider;

        public Provider<CoroutineScope> scopeProvider;

        public Provider<CoroutineDispatcher> ioDispatcherProvider;

        public Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;

        public Provider systemResourceProvider;

        public Provider<PerformanceTracker> performanceProvider;

        /**
         * Unmemoized renderer factory; its only reader is the DoubleCheck at the rendererProvider
         * assignment, and everything else reads rendererProvider.
         */
        public Provider complianceWebRendererProvider;

        /**
         * Single shared ComplianceWebRenderer for this component. The web-view activity, the
         * age-gate activity and every RendererController returned by getRenderer receive this same
         * instance.
         */
        public Provider<ComplianceWebRenderer> rendererProvider;

        public Provider<ConnectivityObserver> connectivityObserverProvider;

        public Provider clockProvider;

        public Provider<ComplianceEventListener> bindComplianceEventListenerProvider;

        public Provider<Analytics> analyticsProvider;

        public Provider<ComplianceSettingsWrapper> complianceSettingsProvider;

        public Provider storageProvider;

        public Provider persistenceRepositoryProvider2;

        public Provider<PersistenceDataStore> persistenceRepositoryProvider;

        public Provider<AgeRangeManager> ageRangeManagerProvider;

        public Provider<CoroutineDispatcher> defaultDispatcherProvider;

        public Provider advertisingIdFetcherProvider;

        public Provider<AdvertisingIdInfoManager> advertisingIdInfoManagerImplProvider;

        public Provider complianceCheckerFactoryProvider2;

        public Provider<ComplianceCheckerFactory> complianceCheckerFactoryProvider;

        public Provider<ExternalNetworkingService> externalNetworkingProviderInstance;

        public Provider networkingServiceProvider;

        public Provider networkingServiceProvider2;

        public Provider<PreferenceCollectorListener> collectorOptionsProvider;

        public Provider<PreferenceSettingsListener> collectorSettingsProvider;

        /**
         * Not wrapped in DoubleCheck. Only the compliance state updater reads it; ComplianceImpl
         * instead gets controllers from getPreferenceCollectorController.
         */
        public Provider<PreferenceCollectorController> preferenceCollectorProvider;

        public Provider bindComplianceV2Provider;

        public Provider bindComplianceV2UpdaterProvider;

        public Provider bindAgeGateUpdaterProvider;

        public Provider bindAgeGateUpdaterProvider2;

        public Provider bindIabV2UpdaterProvider;

        public Provider bindIabV2UpdaterProvider2;

        public Provider complianceSourceProvider2;

        public Provider complianceSourceProvider;

        public Provider complianceApiDataProvider2;

        /**
         * Shared PreferenceStore built from the user-data source, the persistence store and the
         * checker factory; it is injected into ComplianceImpl.
         */
        public Provider<PreferenceStore> complianceApiDataProvider;

        /**
         * Stores the non-null arguments that the getter methods need directly. The event listener
         * is not stored as a field; it is reachable only through
         * bindComplianceEventListenerProvider.
         */
        public ComponentImpl(FelisComponent2 appComponentParam, StateListener updateStateParam, PreferenceCollectorListener collectorConfigParam, PreferenceSettingsListener collectorSettingsParam, ComplianceSettingsWrapper complianceSettingsParam, ComplianceEventListener complianceEventListenerParam) {


            this.appComponent = appComponentParam;
            this.collectorConfig = collectorConfigParam;
            this.collectorSettings = collectorSettingsParam;
            this.complianceSettings = complianceSettingsParam;
            this.updateState = updateStateParam;
            // initialize must run before initialize2, because initialize2 passes fields that
            // initialize assigns, such as sharedPreferencesProvider, analyticsProvider and
            // persistenceRepositoryProvider. Reversing the calls would hand null providers to
            // those factories.
            initialize(appComponentParam, updateStateParam, collectorConfigParam, collectorSettingsParam, complianceSettingsParam, complianceEventListenerParam);
            initialize2(appComponentParam, updateStateParam, collectorConfigParam, collectorSettingsParam, complianceSettingsParam, complianceEventListenerParam);

        }

        @Override
        public void injectCompliance(ComplianceImpl compliance) {
            injectComplianceImpl(compliance);
        }

        @Override
        public void injectAgeGate(AgeGateActivity activity) {
            injectAgeGateActivity(activity);
        }

        @Override
        public void injectWebView(ComplianceWebViewActivity activity) {
            injectComplianceWebViewActivity(activity);
        }

        /**
         * Each call returns a new RendererController, usable here because it implements
         * ComplianceRendererView. Its renderer, serializer and storage collaborators are the
         * shared instances.
         */
        @Override
        public ComplianceRendererView getRenderer() {
            return getRendererController();
        }

        @Override
        public AgeGateViewModel getAgeGateViewModel() {
            // Builds a new view model and repository on each call. checkNotNullFromComponent
            // throws NullPointerException if the app component returns no compute scope.
            return new AgeGateViewModel(getAgeGateRepository(), Preconditions
                    .checkNotNullFromComponent(appComponent.getComputeScope()));
        }

        /**
         * A new repository per call, combining the app config with the shared persistence store,
         * so every age-gate repository sees the same stored data.
         */
        public AgeGateRepository getAgeGateRepository() {
            return new AgeGateRepository(
                    Preconditions.checkNotNullFromComponent(appComponent.getConfig()),
                    persistenceRepositoryProvider.get());
        }

        public RendererController getRendererController() {
            return new RendererController(
                    persistenceProvider.get(),
                    sharedPreferencesProvider.get(),
                    rendererProvider.get(),
                    connectivityObserverProvider.get(),
                    Preconditions.checkNotNullFromComponent(appComponent.getContext()),
                    ageRangeManagerProvider.get(),
                    Preconditions.checkNotNullFromComponent(appComponent.getPerformanceTracker())
            );
        }

        /**
         * Binds the shared renderer, so the web-view activity draws through the same renderer
         * instance as the age-gate activity.
         */
        public final ComplianceWebViewActivity injectComplianceWebViewActivity(ComplianceWebViewActivity instance) {
            ComplianceWebViewActivityBinder.bindRenderer(instance, rendererProvider.get());
            return instance;
        }

        /**
         * The first get on each DoubleCheck provider creates its instance, so injecting
         * ComplianceImpl is what builds most of the graph. getPreferenceCollectorController runs
         * twice here, once directly and once inside getPreferenceSettingsController, so two
         * distinct collector controllers are created. Each get* helper likewise builds a new
         * object. The process lifecycle comes from ComplianceModule's companion rather than from a
         * provider field.
         */
        public final ComplianceImpl injectComplianceImpl(ComplianceImpl instance) {
            ComplianceImplInjector.injectScope(instance, scopeProvider.get());
            // The default dispatcher is a singleton separate from ioDispatcherProvider. The shared
            // preferences provider, persistence store, age range manager and update-state
            // controller all use ioDispatcherProvider instead.
            ComplianceImplInjector.injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
            ComplianceImplInjector.injectSerializer(instance, persistenceProvider.get());
            ComplianceImplInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
            ComplianceImplInjector.injectCheckerFactory(instance, complianceCheckerFactoryProvider.get());
            ComplianceImplInjector.injectPreferenceCollectorController(instance, getPreferenceCollectorController());
            ComplianceImplInjector.injectPreferenceSettingsController(instance, getPreferenceSettingsController());
            ComplianceImplInjector.injectIabDataVisibilityUpdater(instance, createIabDataVisibilityUpdater());
            ComplianceImplInjector.injectUpdateStateController(instance, getUpdateStateController());
            ComplianceImplInjector.injectPreferenceStore(instance, complianceApiDataProvider.get());
            ComplianceImplInjector.injectAdvertisingIdInfoManager(instance, advertisingIdInfoManagerImplProvider.get());
            ComplianceImplInjector.injectAgeRangeManager(instance, ageRangeManagerProvider.get());
            ComplianceImplInjector.injectProcessLifecycle(instance, ComplianceModule.Companion.provideLifecycle());
            return instance;
        }

        /**
         * A new controller per call. It takes the listener and settings fields directly and builds
         * a new EvaluatorFactory each time, while storage, analytics, the age-range manager and
         * the scope are the shared instances.
         */
        public PreferenceCollectorController getPreferenceCollectorController() {
            return new PreferenceCollectorController(
                    sharedPreferencesProvider.get(),
                    analyticsProvider.get(),
                    persistenceRepositoryProvider.get(),
                    collectorConfig,
                    collectorSettings,
                    new EvaluatorFactory(),
                    persistenceProvider.get(),
                    complianceSettings,
                    ageRangeManagerProvider.get(),
                    scopeProvider.get(),
                    Preconditions.checkNotNullFromComponent(appComponent.getContext())
            );
        }

        /**
         * A new updater per call, wired to the shared advertising-id manager, checker factory,
         * shared preferences and persistence store.
         */
        public IabDataVisibilityUpdater createIabDataVisibilityUpdater() {
            return new IabDataVisibilityUpdater(
                    advertisingIdInfoManagerImplProvider.get(),
                    complianceCheckerFactoryProvider.get(),
                    sharedPreferencesProvider.get(),
                    persistenceRepositoryProvider.get()
            );
        }

        public Set getUpdaterSetOfUpdateTask() {
             return createUpdaterSet();
        }

        /**
         * The updater set is captured once, when the controller is built; it holds the three
         * scoped updater singletons. The dispatcher passed last is ioDispatcherProvider's.
         */
        public UpdateStateController getUpdateStateController() {
             return new UpdateStateController(
                    scopeProvider.get(),
                    updateState,
                    sharedPreferencesProvider.get(),
                    persistenceRepositoryProvider.get(),
                    analyticsProvider.get(),
                    connectivityObserverProvider.get(),
                    getUpdaterSetOfUpdateTask(),
                    ioDispatcherProvider.get()
             );
        }

        /**
         * Binds the same shared renderer that the web-view activity and RendererController use.
         */
        public final AgeGateActivity injectAgeGateActivity(AgeGateActivity instance) {
            AgeGateActivityInjector.injectRenderer(instance, rendererProvider.get());
            return instance;
        }

        /**
         * Order matters throughout. Each factory receives the current value of the fields passed
         * to it, so a provider must be assigned before any line that hands it on. For example,
         * persistenceProvider depends on moshiProvider, and sharedPreferencesProvider
         * depends on contextProvider, persistenceProvider, scopeProvider and
         * ioDispatcherProvider.
         */
        public final void initialize(final FelisComponent2 appComponentParam, final StateListener updateStateParam, final PreferenceCollectorListener collectorConfigParam, final PreferenceSettingsListener collectorSettingsParam, final ComplianceSettingsWrapper complianceSettingsParam, final ComplianceEventListener complianceEventListenerParam) {
            // Must be first, because persistenceProvider takes it as its dependency.
            this.moshiProvider = DoubleCheck.provider(GsonProvider_Gson_Factory.create());
            this.persistenceProvider = DoubleCheck.provider(PersistenceSerializerFactory.create(moshiProvider));
            // Not memoized; each get calls appComponent.getContext again.
            this.contextProvider = new ContextProvider(appComponentParam);
            this.mainDispatcherProvider = DoubleCheck.provider(DispatcherProvider_Dispatcher_Factory.create());
            // The scope is built from mainDispatcherProvider, which must therefore be assigned on
            // the line before.
            this.scopeProvider = DoubleCheck.provider(DispatcherFactory.create(mainDispatcherProvider));
            this.ioDispatcherProvider = DoubleCheck.provider(ProvideScopeFactory.create());
            // The factory receives the fields' current values, so every provider passed here must
            // already be assigned above. SharedPreferencesDataProviderFactory.create() is passed
            // as a further dependency.
            this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesDataProvider_SharedPreferencesProvider_Factory.create(contextProvider, SharedPreferencesDataProviderFactory.create(), persistenceProvider, scopeProvider, ioDispatcherProvider));
            this.systemResourceProvider = DoubleCheck.provider(SystemResource_Factory.create(contextProvider));
            this.performanceProvider = new PerformanceProvider(appComponentParam);
            this.complianceWebRendererProvider = ComplianceRendererFactory.create(mainDispatcherProvider, systemResourceProvider, performanceProvider);
            // Wraps the raw factory so one renderer is shared; complianceWebRendererProvider
            // itself stays unmemoized.
            this.rendererProvider = DoubleCheck.provider(complianceWebRendererProvider);
            this.connectivityObserverProvider = DoubleCheck.provider(ConnectivityObserverFactory.create(contextProvider, scopeProvider));
            // Has no DoubleCheck wrapper here; it is read when the age-range manager is first
            // built.
            this.clockProvider = ClockProvider.create(contextProvider);
            // the event listener is optional and may be null
            this.bindComplianceEventListenerProvider = InstanceFactory.createNullable(complianceEventListenerParam);
            // Analytics accepts the nullable listener provider, so analytics works whether or not
            // a listener was supplied.
            this.analyticsProvider = DoubleCheck.provider(AnalyticsFactory.create(scopeProvider, mainDispatcherProvider, bindComplianceEventListenerProvider));
            // InstanceFactory.create rejects null; the builder has already checked this argument.
            this.complianceSettingsProvider = InstanceFactory.create(complianceSettingsParam);
            this.storageProvider = DoubleCheck.provider(StorageFactory.create(persistenceProvider, analyticsProvider, contextProvider, complianceSettingsProvider));
            // Raw factory; the next line memoizes it, and everything else reads the wrapped
            // persistenceRepositoryProvider.
            this.persistenceRepositoryProvider2 = PersistenceDataControllerFactory.create(storageProvider, sharedPreferencesProvider, persistenceProvider, scopeProvider, ioDispatcherProvider);
            this.persistenceRepositoryProvider = DoubleCheck.provider(persistenceRepositoryProvider2);
            // Depends on persistenceRepositoryProvider, so it must follow the two lines that build
            // it.
            this.ageRangeManagerProvider = DoubleCheck.provider(AgeRangeManagerFactory.create(contextProvider, clockProvider, analyticsProvider, persistenceRepositoryProvider, scopeProvider, ioDispatcherProvider));
            // This default dispatcher is distinct from ioDispatcherProvider. Only
            // AdvertisingIdInfoManager and ComplianceImpl receive it.
            this.defaultDispatcherProvider = DoubleCheck.provider(CoroutineScopeFactory.create());
            // No DoubleCheck here; it is consumed once, when the memoized advertising-id manager
            // is first built.
            this.advertisingIdFetcherProvider = AdvertisingIdFetcherFactory.create(complianceSettingsProvider);
            this.advertisingIdInfoManagerImplProvider = DoubleCheck.provider(AdvertisingIdInfoManagerFactory.create(contextProvider, advertisingIdFetcherProvider, scopeProvider, mainDispatcherProvider, defaultDispatcherProvider));
            // The evaluator is named with its full package because
            // dagger.internal.InstanceFactory, imported above, has the same simple name.
            this.complianceCheckerFactoryProvider2 = CheckerFactoryFactory.create(complianceSettingsProvider, advertisingIdInfoManagerImplProvider, persistenceRepositoryProvider, sharedPreferencesProvider, app.evaluator.InstanceFactory.getInstance());
            this.complianceCheckerFactoryProvider = DoubleCheck.provider(complianceCheckerFactoryProvider2);
        }

        /**
         * Reads providers assigned in initialize, so it is valid only after initialize has run;
         * the constructor keeps that order.
         */
        public final void initialize2(final FelisComponent2 appComponentParam, final StateListener updateStateParam, final PreferenceCollectorListener collectorConfigParam, final PreferenceSettingsListener collectorSettingsParam, final ComplianceSettingsWrapper complianceSettingsParam, final ComplianceEventListener complianceEventListenerParam) {
            // Looks up the app's external networking service on each get and throws
            // NullPointerException if it is null.
            this.externalNetworkingProviderInstance = new ExternalNetworkingProvider(appComponentParam);
            this.networkingServiceProvider = NetworkingServiceImplFactory.create(externalNetworkingProviderInstance);
            // All three updaters below receive this memoized networking service, not the raw
            // networkingServiceProvider.
            this.networkingServiceProvider2 = DoubleCheck.provider(networkingServiceProvider);
            // These instance providers wrap the same listener objects held in collectorConfig and
            // collectorSettings.
            this.collectorOptionsProvider = InstanceFactory.create(collectorConfigParam);
            this.collectorSettingsProvider = InstanceFactory.create(collectorSettingsParam);
            // Mirrors the arguments of getPreferenceCollectorController but through providers, and
            // without DoubleCheck. The evaluator comes from app.evaluator.InstanceFactory rather
            // than from a new EvaluatorFactory.
            this.preferenceCollectorProvider = PreferenceCollectorControllerFactory.create(
                    sharedPreferencesProvider,
                    analyticsProvider,
                    persistenceRepositoryProvider,
                    collectorOptionsProvider,
                    collectorSettingsProvider,
                    app.evaluator.InstanceFactory.getInstance(),
                    persistenceProvider,
                    complianceSettingsProvider,
                    ageRangeManagerProvider,
                    scopeProvider,
                    contextProvider
            );
            // Needs preferenceCollectorProvider, so it must follow that assignment. The time-limit
            // checker is passed as a fresh factory.
            this.bindComplianceV2Provider = ComplianceStateUpdaterFactory.create(analyticsProvider, persistenceProvider, networkingServiceProvider2, sharedPreferencesProvider, persistenceRepositoryProvider, TimeLimitCheckerFactory.create(), preferenceCollectorProvider, contextProvider);
            this.bindComplianceV2UpdaterProvider = DoubleCheck.provider(bindComplianceV2Provider);
            // Unlike the other two updaters, this one also receives ioDispatcherProvider.
            this.bindAgeGateUpdaterProvider = GlobalVendorListUpdaterFactory.create(analyticsProvider, contextProvider, networkingServiceProvider2, sharedPreferencesProvider, persistenceRepositoryProvider, persistenceProvider, ioDispatcherProvider);
            this.bindAgeGateUpdaterProvider2 = DoubleCheck.provider(bindAgeGateUpdaterProvider);
            // Shares systemResourceProvider with the renderer factory, so both use one
            // SystemResource instance.
            this.bindIabV2UpdaterProvider = ComplianceWebAppUpdaterFactory.create(contextProvider, analyticsProvider, persistenceProvider, networkingServiceProvider2, sharedPreferencesProvider, persistenceRepositoryProvider, systemResourceProvider);
            this.bindIabV2UpdaterProvider2 = DoubleCheck.provider(bindIabV2UpdaterProvider);
            this.complianceSourceProvider2 = UserDataSourceFactory.create(sharedPreferencesProvider);
            this.complianceSourceProvider = DoubleCheck.provider(complianceSourceProvider2);
            // Depends on complianceSourceProvider from the line before and on
            // complianceCheckerFactoryProvider from initialize.
            this.complianceApiDataProvider2 = SubjectFactory.create(complianceSourceProvider, persistenceRepositoryProvider, complianceCheckerFactoryProvider);
            this.complianceApiDataProvider = DoubleCheck.provider(complianceApiDataProvider2);
        }

        /**
         * A new controller per call; it wraps its own new PreferenceCollectorController rather
         * than one shared with ComplianceImpl.
         */
        public PreferenceSettingsController getPreferenceSettingsController() {
             return new PreferenceSettingsController(
                    sharedPreferencesProvider.get(),
                    persistenceRepositoryProvider.get(),
                     getPreferenceCollectorController(),
                    complianceCheckerFactoryProvider.get(),
                    collectorSettings,
                    complianceSettings,
                    persistenceProvider.get(),
                        Preconditions.checkNotNullFromComponent(appComponent.getContext())
             );
        }

        /**
         * Returns a new set on each call, but its entries are always the same three scoped updater
         * instances. The builder is sized for exactly those three.
         */
        public Set createUpdaterSet() {
            return SetBuilder.newSetBuilder(3)
                    .add(bindComplianceV2UpdaterProvider.get())
                    .add(bindAgeGateUpdaterProvider2.get())
                    .add(bindIabV2UpdaterProvider2.get())
                    .build();
        }

        /**
         * Adapts the app component's context getter to a Provider. Nothing is cached, and a null
         * context throws NullPointerException on get.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final FelisComponent2 appComponent;

            public ContextProvider(FelisComponent2 appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getContext());
            }
        }

        /**
         * Same pattern as ContextProvider, for the external networking service.
         */
        public static final class ExternalNetworkingProvider implements Provider<ExternalNetworkingService> {
            public final FelisComponent2 appComponent;

            public ExternalNetworkingProvider(FelisComponent2 appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public ExternalNetworkingService get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getExternalNetworkingService());
            }
        }

        /**
         * Same pattern, for the performance tracker, which is fed to the renderer factory.
         */
        public static final class PerformanceProvider implements Provider<PerformanceTracker> {
            public final FelisComponent2 appComponent;

            public PerformanceProvider(FelisComponent2 appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public PerformanceTracker get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getPerformanceTracker());
            }
        }
    }
}
