/*
 * Wires the main screen's object graph: Builder.create checks five inputs and builds one
 * EngineComponentImpl, whose constructor runs initialize to wrap those inputs in providers and
 * chain them into factories for the engine bindings. Providers wrapped with DoubleCheck build
 * their object on the first get() and return that same object afterwards, so within one component
 * all consumers share one messenger, ads hub, root layout, billing binding and so on. Unwrapped
 * providers call their factory again on every get(). attach then pushes these objects into a
 * MainActivity through MainActivityMembersInjector, while some getters skip the providers and call
 * static provide methods on the stored activity directly.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.compliance.ComplianceBindingImplFactory;
import app.ixbevan.IxbeVanBindingImpl;
import app.ixbevan.OverlayFactory;
import app.files.FileStorage;
import app.icon.ChangeableIconController;
import app.icon.ContextFactory;
import app.consent.ConsentChecker;
import app.microphone.MicrophoneSource;
import app.navigation.BannerAdNavigationListener;
import app.news.DspNewsSource;
import app.startup.ContextInitializer;
import app.systemui.SystemBarsController;
import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.LegacyEngineBinding;
import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.billing.felis.FelisBillingBinding;
import com.ixtenix.engine.billing.felis.FelisBillingBindingFactory;
import com.ixtenix.engine.changeableicon.ChangeableIconBinding;
import com.ixtenix.engine.compliance.ComplianceBinding;
import com.ixtenix.engine.compliance.ComplianceBindingImpl;
import com.ixtenix.engine.countrymanager.CountryManagerBinding;
import com.ixtenix.engine.countrymanager.FelisCountryManagerBinding;
import com.ixtenix.engine.countrymanager.FelisCountryManagerBindingFactory;
import com.ixtenix.engine.filemanager.FileManagerBinding;
import com.ixtenix.engine.filemanager.FileManagerBindingImpl;
import com.ixtenix.engine.filemanager.FileManagerBindingImplFactory;
import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl;
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImplFactory;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.inventory.felis.FelisInventoryBinding;
import com.ixtenix.engine.inventory.felis.FelisInventoryBindingFactory;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import com.ixtenix.engine.loadingscreen.felis.FelisLoadingScreenBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.engine.messaging.EngineMessengerFactory;
import com.ixtenix.engine.messaging.EngineMessengerImpl;
import com.ixtenix.engine.notifications.NotificationBinding;
import com.ixtenix.engine.notifications.NotificationBindingImpl;
import com.ixtenix.engine.notifications.NotificationBindingFactory;
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding;
import com.ixtenix.engine.obstructions.DisplayObstructionsBindingImpl;
import com.ixtenix.engine.obstructions.DisplayObstructionsBindingFactory;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.engine.promo.LegacyPromoNewsManager;
import com.ixtenix.engine.promo.PromoNewsBindingFactory;
import com.ixtenix.engine.promo.PromoNewsBindingImpl;
import com.ixtenix.engine.promo.PromoNewsManager;
import com.ixtenix.engine.promo.PromoNewsManagerFactory;
import com.ixtenix.engine.talkback.FelisTalkbackBinding;
import com.ixtenix.engine.talkback.FelisTalkbackBindingFactory;
import com.ixtenix.engine.talkback.TalkbackBinding;
import com.ixtenix.engine.userstate.UserStateBinding;
import com.ixtenix.engine.usersupport.UserSupportBindingFactory;
import com.ixtenix.engine.usersupport.UserSupportBinding;
import com.ixtenix.engine.usersupport.UserSupportBindingImpl;
import com.ixtenix.felis.MainActivityMembersInjector;
import com.ixtenix.felis.ScreenMetadataTracker;
import com.ixtenix.felis.ads.AdsHub;
import com.ixtenix.felis.ixbenia.IxbeNiaApi;
import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler;
import com.ixtenix.felis.largescreen.api.LargeScreenService;
import com.ixtenix.felis.loadingscreen.LoadingScreen;
import com.ixtenix.felis.MainActivity;
import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.share.Share;
import com.ixtenix.felis.lornetia.LorneTia;
import com.ixtenix.felis.ui.obstructions.ObstructionsView;
import com.ixtenix.felis.usersupport.UserSupport;
import com.ixtenix.felis.userstate.UserState;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

import interstitial.InterstitialAdFactory;

import kotlinx.coroutines.CoroutineScope;

import userstate.UserStateBindingImpl;
import userstate.UserStateBindingImplFactory;

import java.util.List;

public final class EngineComponent {

    /**
     * Returns a new Builder on each call; builders hold no state, so any of them produces an
     * equivalent component.
     */
    public static MainScreenComponents.Factory builder() {
        return new Builder();
    }

    /**
     * Each create call makes a separate component, so scoped objects are shared only within the
     * component it returns, never across two create calls.
     */
    public static final class Builder implements MainScreenComponents.Factory {
        @Override
        public MainScreenComponents create(
            Context contextParam,
            LifecycleOwner lifecycleOwnerParam,
            EngineBinding engineBindingParam,
            LegacyEngineBinding legacyEngineBindingParam,
            FragmentActivity activityParam) {
            // Dagger's checkNotNull throws NullPointerException for a null argument, so a missing
            // input fails here, before any provider is built, rather than later inside some
            // factory.
            Preconditions.checkNotNull(contextParam);
            Preconditions.checkNotNull(lifecycleOwnerParam);
            Preconditions.checkNotNull(engineBindingParam);
            Preconditions.checkNotNull(legacyEngineBindingParam);
            Preconditions.checkNotNull(activityParam);
            return new EngineComponentImpl(
                    contextParam,
                    lifecycleOwnerParam,
                    engineBindingParam,
                    legacyEngineBindingParam,
                    activityParam);
        }
    }

    /**
     * Per-screen graph of providers; the provider fields are non-final because Java only allows
     * final fields to be assigned in the constructor itself, and initialize assigns them.
     */
    public static final class EngineComponentImpl implements MainScreenComponents {
        public Provider<ObstructionsView> obstructionsHelperProvider;

        public Provider<ChangeableIconController> iconHelperProvider;

        public Provider<UserSupport> userSupportHelperProvider;

        public Provider<UserState> userStateProvider;

        public Provider<UserStateBindingImpl> userStateHelperProvider;

        public Provider<LegacyPromoNewsManager> promoNewsHelperProvider;

        public Provider<DspNewsSource> promoHelperProvider;

        public Provider<IxbeVanBindingImpl> ixbeVanHelperProvider;

        /**
         * Scoped ads hub: one instance per component, shared by the IxbeNia binding, promo news
         * manager and binding, overlay and inventory factories, and injected into the activity.
         */
        public Provider<AdsHub> adsManagerProvider;

        public Provider<FelisTalkbackBinding> felisTalkbackBindingProvider;

        public final EngineComponentImpl component;

        /**
         * Wraps the context passed to create; the loading screen, inventory and icon factories
         * read it.
         */
        public Provider<Context> contextProvider;

        /**
         * Read only once, when it is wrapped into engineMessengerProvider; every consumer receives
         * the wrapped provider, so all of them share one messenger.
         */
        public Provider<EngineMessengerImpl> engineMessengerImplProvider;

        /**
         * Kept as a plain field so getTopBar can pass it to ShopFactory without going through
         * engineBindingProvider.
         */
        public final EngineBinding engineBinding;

        /**
         * Unscoped: each get() derives the Activity from fragmentActivityProvider through
         * ActivityFactory again.
         */
        public Provider<Activity> activityProvider;

        public Provider<EngineBinding> engineBindingProvider;

        public Provider<FragmentActivity> fragmentActivityProvider;

        public Provider<MicrophoneSource> talkbackServiceProvider;

        /**
         * Scoped wrapper over engineMessengerImplProvider; this is the single messenger per
         * component that the bindings and the activity receive.
         */
        public Provider<EngineMessenger> engineMessengerProvider;

        /**
         * Unscoped; only its DoubleCheck wrapper, promoNewsHelperProvider, reaches the promo news
         * binding.
         */
        public Provider<PromoNewsManager> promoNewsManagerProvider;

        public Provider<Share> shareProvider;

        public Provider<DisplayObstructionsBindingImpl> displayObstructionsBindingImplProvider;

        public Provider<DisplayObstructionsBinding> displayObstructionsBindingProvider;

        public Provider<NotificationBindingImpl> notificationBindingImplProvider;

        public Provider<NotificationBinding> notificationBindingProvider;

        /**
         * Unscoped activity coroutine scope, passed as a provider to the loading screen, display
         * obstructions and country manager factories.
         */
        public Provider<CoroutineScope> lifecycleScopeProvider;

        public Provider<FileStorage> lifecycleHelperProvider;

        public Provider<LoadingScreen> loadingScreenProvider;

        public Provider<FelisLoadingScreenBinding> felisLoadingScreenBindingProvider;

        public Provider<LoadingScreenBinding> loadingScreenBindingProvider;

        public Provider<LargeScreenService> largeScreenApiProvider;

        public Provider<FelisInventoryBinding> felisInventoryBindingProvider;

        public Provider<InventoryBinding> inventoryBindingProvider;

        public Provider<PermissionsBinding> permissionsBindingProvider;

        /**
         * Used by the direct getters, which call static provide methods with it instead of reading
         * a provider.
         */
        public final FragmentActivity fragmentActivity;

        public Provider<PromoNewsBindingImpl> promoNewsBindingImplProvider;

        public Provider<InventoryBinding.PromoNewsBinding> inventoryPromoNewsBindingProvider;

        /**
         * Derived from the activity on each get(); only the billing factory reads it.
         */
        public Provider<Lifecycle> lifecycleProvider;

        public Provider<InventoryBinding.IxbeVanBinding> inventoryIxbeVanBindingProvider;

        public Provider<LifecycleOwner> lifecycleOwnerProvider;

        public Provider<FelisBillingBinding> felisBillingBindingProvider;

        public Provider<BillingBinding> billingBindingProvider;

        /**
         * Scoped root layout, built on the first get() from activityProvider; the overlay and
         * inventory bindings and the activity all get the same layout.
         */
        public Provider<RelativeLayout> relativeLayoutProvider;

        public Provider<InterstitialAdFactory> extraBindingProvider;

        public Provider<ComplianceBindingImpl> complianceBindingImplProvider;

        public Provider<ComplianceBinding> complianceBindingProvider;

        public Provider<AuthenticationBinding> authenticationBindingProvider;

        public Provider<GameCenterBinding> gameCenterBindingProvider;

        public Provider<FileManagerBindingImpl> fileManagerBindingImplProvider;

        public Provider<FileManagerBinding> fileManagerBindingProvider;

        public Provider<TalkbackBinding> talkbackBindingProvider;

        public Provider<CountryManagerBinding> countryManagerBindingProvider;

        public Provider<FelisCountryManagerBinding> felisCountryManagerBindingProvider;

        public Provider<UserSupportBindingImpl> userSupportBindingImplProvider;

        public Provider<UserSupportBinding> userSupportBindingProvider;

        /**
         * Scoped wrapper over userStateHelperProvider, which itself depends on the unscoped
         * UserState provider.
         */
        public Provider<UserStateBinding> userStateBindingProvider;

        public Provider<ChangeableIconBinding> changeableIconBindingProvider;

        public Provider<LargeScreenActivityHandler> largeScreenActivityHandlerProvider;

        public Provider<IxbeNiaApi> ixbeNiaProvider;

        public Provider<IxbeNiaBindingImpl> ixbeNiaBindingImplProvider;

        /**
         * Scoped IxbeNia binding injected into the activity; it is built from the scoped billing
         * and ads providers, so it shares those instances with the rest of the graph.
         */
        public Provider<IxbeNiaBinding> ixbeNiaBindingProvider;

        /**
         * Sets the final fields first, then runs initialize; every provider field stays null until
         * initialize returns.
         */
        public EngineComponentImpl(
                Context contextParam,
                LifecycleOwner lifecycleOwnerParam,
                EngineBinding engineBindingParam,
                LegacyEngineBinding legacyEngineBindingParam,
                FragmentActivity activityParam) {
            this.component = this;
            this.fragmentActivity = activityParam;
            this.engineBinding = engineBindingParam;
            initialize(
                    contextParam,
                    lifecycleOwnerParam,
                    engineBindingParam,
                    legacyEngineBindingParam,
                    activityParam);
        }

        /**
         * Calls ObstructionsFactory's static method with the stored activity on every call,
         * without going through obstructionsHelperProvider.
         */
        @Override
        public ObstructionsView getObstructionsHandler() {
            return ObstructionsFactory.provideObstructions(fragmentActivity);
        }

        /**
         * Calling attach again re-injects the same scoped objects, but builds new
         * SystemBarsController and ScreenMetadataTracker instances.
         */
        @Override
        public void attach(MainActivity activity) {
            injectMainActivity(activity);
        }

        @Override
        public LorneTia getLorneTia() {
            return LorneTiaFactory.provideLorneTia(fragmentActivity);
        }

        public final Activity getActivity() {
            return ActivityFactory.provideActivity(fragmentActivity);
        }

        /**
         * Returns the activity-bound CoroutineScope from ActivityCoroutineScopeFactory, computed
         * on each call; createScreenMetadataTracker passes it as the tracker's second argument.
         */
        public final CoroutineScope getIoDispatcher() {
            return ActivityCoroutineScopeFactory.provideCoroutineScope(fragmentActivity);
        }

        /**
         * Makes a new SystemBarsController on every call, built around the Activity derived from
         * the stored FragmentActivity.
         */
        public final SystemBarsController createLoader() {
            return new SystemBarsController(getActivity());
        }

        /**
         * Resolved from ServiceLocator on each call; injectMainActivity passes it as the
         * activity's preferences.
         */
        public final ConsentChecker getStorageHelper() {
            return ServiceLocator.getSessionService(fragmentActivity);
        }

        /**
         * Makes the same ServiceLocator call as PromoHandlerFactory, but directly, for
         * injectPromoTracker.
         */
        public final DspNewsSource getPromoController() {
            return ServiceLocator.Companion.getDspNews(fragmentActivity);
        }

        public final void initialize(
                Context contextParam,
                LifecycleOwner lifecycleOwnerParam,
                EngineBinding engineBindingParam,
                LegacyEngineBinding legacyEngineBindingParam,
                FragmentActivity activityParam) {
            // Assignment order matters: each factory's create call captures the provider objects
            // it is given, so reading a field before it is assigned passes null. For example,
            // engineBindingProvider and lifecycleOwnerProvider are set on these two lines before
            // EngineMessengerFactory.create reads them.
            this.engineBindingProvider = InstanceFactory.create(engineBindingParam);
            this.lifecycleOwnerProvider = InstanceFactory.create(lifecycleOwnerParam);
            // Unscoped on its own; the wrap below means EngineMessengerFactory builds at most one
            // messenger through engineMessengerProvider.
            this.engineMessengerImplProvider =
                    EngineMessengerFactory.create(
                            engineBindingProvider,
                            PerformanceFactory.create(),
                            ConfigFactory.create(),
                            lifecycleOwnerProvider,
                            IoCoroutineScopeFactory.create());
            // From here on consumers receive engineMessengerProvider, so the first get() anywhere
            // builds the messenger and every later call reuses it.
            this.engineMessengerProvider = DoubleCheck.provider(engineMessengerImplProvider);
            // fragmentActivityProvider has to exist before the Activity and Lifecycle providers
            // derived from it on the next two lines.
            this.fragmentActivityProvider = InstanceFactory.create(activityParam);
            this.activityProvider = ActivityFactory.create(fragmentActivityProvider);
            this.lifecycleProvider = LifecycleFactory.create(fragmentActivityProvider);
            this.felisBillingBindingProvider =
                    FelisBillingBindingFactory.create(
                            lifecycleProvider,
                            activityProvider,
                            IoCoroutineScopeFactory.create(),
                            BillingFactory.create(),
                            engineMessengerProvider,
                            AnalyticsFactory.create(),
                            BillingServiceFactory.create(),
                            BillingTrackerFactory.create(),
                            JsonParserFactory.create());
            // The DoubleCheck wrap is what makes a binding a single instance per component; the
            // IxbeNia factory below receives this scoped billing provider.
            this.billingBindingProvider = DoubleCheck.provider(felisBillingBindingProvider);
            // Because the ServiceLocator-backed factory is wrapped, ServiceLocator.getAds runs at
            // most once per component, on the first get().
            this.adsManagerProvider = DoubleCheck.provider(AdsFactory.create(fragmentActivityProvider));
            // Scoped, and read only by the IxbeNia binding factory on the next line.
            this.ixbeNiaProvider = DoubleCheck.provider(IxbeNiaProviderFactory.create(fragmentActivityProvider));
            // Mixes scoped inputs (messenger, billing, ads, IxbeNia) with fresh coroutine scope
            // and JSON parser factories.
            this.ixbeNiaBindingImplProvider =
                    IxbeNiaBindingImplFactory.create(
                            activityProvider,
                            engineMessengerProvider,
                            billingBindingProvider,
                            adsManagerProvider,
                            ixbeNiaProvider,
                            DefaultCoroutineScopeFactory.create(),
                            MainCoroutineScopeFactory.create(),
                            JsonParserFactory.create());
            this.ixbeNiaBindingProvider = DoubleCheck.provider(ixbeNiaBindingImplProvider);
            // Scoped root layout derived from activityProvider, which is why that provider is
            // assigned earlier.
            this.relativeLayoutProvider = DoubleCheck.provider(RootLayoutFactory.create(activityProvider));
            this.extraBindingProvider =
                    DoubleCheck.provider(ExtraBindingFactory.create(fragmentActivityProvider, engineBindingProvider));
            // The loading screen, inventory and icon factories below read this; moving it after
            // them would hand those factories null.
            this.contextProvider = InstanceFactory.create(contextParam);
            this.promoNewsManagerProvider =
                    PromoNewsManagerFactory.create(
                            fragmentActivityProvider,
                            engineMessengerProvider,
                            engineBindingProvider,
                            ConfigFactory.create(),
                            adsManagerProvider,
                            DefaultCoroutineScopeFactory.create(),
                            StorageFactory.create());
            // promoNewsManagerProvider is read only through this scoped wrapper, and the wrapper
            // is what PromoNewsBindingFactory receives.
            this.promoNewsHelperProvider = DoubleCheck.provider(promoNewsManagerProvider);
            // Unscoped: every get() calls ServiceLocator again; both the promo news binding and
            // the loading screen binding use it.
            this.promoHelperProvider = PromoHandlerFactory.create(fragmentActivityProvider);
            this.promoNewsBindingImplProvider =
                    PromoNewsBindingFactory.create(
                            engineMessengerProvider,
                            fragmentActivityProvider,
                            promoNewsHelperProvider,
                            adsManagerProvider,
                            BillingFactory.create(),
                            promoHelperProvider,
                            ConnectivityObserverFactory.create(),
                            DefaultCoroutineScopeFactory.create());
            // The inventory's promo and IxbeVan sub-bindings are scoped before
            // FelisInventoryBindingFactory receives them.
            this.inventoryPromoNewsBindingProvider = DoubleCheck.provider(promoNewsBindingImplProvider);
            this.ixbeVanHelperProvider =
                    OverlayFactory.create(
                            relativeLayoutProvider, engineMessengerProvider, adsManagerProvider);
            this.inventoryIxbeVanBindingProvider = DoubleCheck.provider(ixbeVanHelperProvider);
            this.loadingScreenProvider = LoadingScreenFactory.create(fragmentActivityProvider);
            this.lifecycleScopeProvider = ActivityCoroutineScopeFactory.create(fragmentActivityProvider);
            this.felisLoadingScreenBindingProvider =
                    FelisLoadingScreenBindingFactory.create(
                            engineBindingProvider,
                            engineMessengerProvider,
                            contextProvider,
                            fragmentActivityProvider,
                            loadingScreenProvider,
                            promoHelperProvider,
                            PerformanceFactory.create(),
                            lifecycleScopeProvider);
            this.loadingScreenBindingProvider = DoubleCheck.provider(felisLoadingScreenBindingProvider);
            // Unscoped and read only by the inventory factory.
            this.largeScreenApiProvider = LargeScreenApiFactory.create(fragmentActivityProvider);
            // Created after all of its inputs because it reads the scoped promo, IxbeVan, loading
            // screen and interstitial providers assigned above.
            this.felisInventoryBindingProvider =
                    FelisInventoryBindingFactory.create(
                            fragmentActivityProvider,
                            adsManagerProvider,
                            relativeLayoutProvider,
                            ConfigFactory.create(),
                            engineMessengerProvider,
                            BillingFactory.create(),
                            AnalyticsFactory.create(),
                            AppStateMetadataTrackerFactory.create(),
                            extraBindingProvider,
                            contextProvider,
                            inventoryPromoNewsBindingProvider,
                            inventoryIxbeVanBindingProvider,
                            JsonParserFactory.create(),
                            loadingScreenBindingProvider,
                            largeScreenApiProvider);
            this.inventoryBindingProvider = DoubleCheck.provider(felisInventoryBindingProvider);
            // Every binding from here down is wrapped in DoubleCheck before injection, so each one
            // is built at most once per component, even if injectMainActivity runs more than once.
            this.complianceBindingImplProvider =
                    ComplianceBindingImplFactory.create(
                            activityProvider, lifecycleOwnerProvider, engineMessengerProvider);
            this.complianceBindingProvider = DoubleCheck.provider(complianceBindingImplProvider);
            // The authentication and game center factories each get their own
            // AuthenticationFactory.create() provider rather than a shared scoped one.
            this.authenticationBindingProvider =
                    DoubleCheck.provider(
                            AuthenticationBindingFactory.create(
                                    fragmentActivityProvider, engineMessengerProvider, AuthenticationFactory.create()));
            this.gameCenterBindingProvider =
                    DoubleCheck.provider(
                            GameCenterBindingFactory.create(
                                    fragmentActivityProvider, engineMessengerProvider, AuthenticationFactory.create()));
            // The FileStorage provider comes from SessionFactory and feeds only the file manager
            // binding, together with the unscoped share provider.
            this.lifecycleHelperProvider = SessionFactory.create(fragmentActivityProvider);
            this.shareProvider = ShareFactory.create(fragmentActivityProvider);
            this.fileManagerBindingImplProvider =
                    FileManagerBindingImplFactory.create(
                            lifecycleHelperProvider,
                            shareProvider,
                            engineMessengerProvider,
                            DefaultCoroutineScopeFactory.create());
            this.fileManagerBindingProvider = DoubleCheck.provider(fileManagerBindingImplProvider);
            // Scoped MicrophoneSource, read only by the talkback binding factory on the next line.
            this.talkbackServiceProvider = DoubleCheck.provider(ConsentFactory.create(fragmentActivityProvider));
            this.felisTalkbackBindingProvider =
                    FelisTalkbackBindingFactory.create(talkbackServiceProvider);
            this.talkbackBindingProvider = DoubleCheck.provider(felisTalkbackBindingProvider);
            this.permissionsBindingProvider =
                    DoubleCheck.provider(
                            PermissionsBindingFactory2.create(
                                    fragmentActivityProvider, engineMessengerProvider, JsonParserFactory.create()));
            // Unscoped: ObstructionsFactory is asked again on each get().
            this.obstructionsHelperProvider = ObstructionsFactory.create(fragmentActivityProvider);
            this.displayObstructionsBindingImplProvider =
                    DisplayObstructionsBindingFactory.create(
                            obstructionsHelperProvider,
                            JsonParserFactory.create(),
                            engineMessengerProvider,
                            fragmentActivityProvider,
                            lifecycleScopeProvider,
                            IoDispatcherFactory.create());
            this.displayObstructionsBindingProvider = DoubleCheck.provider(displayObstructionsBindingImplProvider);
            // Notifications use fresh analytics, local notifications and IO scope factories, with
            // no component-scoped input besides the activity.
            this.notificationBindingImplProvider =
                    NotificationBindingFactory.create(
                            fragmentActivityProvider,
                            AnalyticsFactory.create(),
                            LocalNotificationsFactory.create(),
                            IoCoroutineScopeFactory.create());
            this.notificationBindingProvider = DoubleCheck.provider(notificationBindingImplProvider);
            this.felisCountryManagerBindingProvider =
                    FelisCountryManagerBindingFactory.create(
                            CountryManagerFactory.create(), lifecycleScopeProvider);
            this.countryManagerBindingProvider = DoubleCheck.provider(felisCountryManagerBindingProvider);
            // The support helper is unscoped; only the scoped binding made from it reaches the
            // activity.
            this.userSupportHelperProvider = UserSupportFactory.create(fragmentActivityProvider);
            this.userSupportBindingImplProvider =
                    UserSupportBindingFactory.create(engineMessengerProvider, userSupportHelperProvider);
            this.userSupportBindingProvider = DoubleCheck.provider(userSupportBindingImplProvider);
            // Chained unscoped, then wrapped once, so UserStateBindingImplFactory runs at most
            // once per component.
            this.userStateProvider = UserStateFactory.create(fragmentActivityProvider);
            this.userStateHelperProvider = UserStateBindingImplFactory.create(userStateProvider);
            this.userStateBindingProvider = DoubleCheck.provider(userStateHelperProvider);
            // ContextFactory yields the icon controller, and its scoped provider itself serves as
            // the ChangeableIconBinding.
            this.iconHelperProvider = ContextFactory.create(contextProvider);
            this.changeableIconBindingProvider = DoubleCheck.provider(iconHelperProvider);
            // Scoped, and read only by injectMainActivity.
            this.largeScreenActivityHandlerProvider =
                    DoubleCheck.provider(LargeScreenActivityHandlerFactory.create(fragmentActivityProvider));
        }

        /**
         * Fills each injectable member of the activity in a fixed order and returns the same
         * instance. Scoped providers return the objects other bindings already share, while static
         * provide calls and the helper getters resolve again on every call.
         */
        public final MainActivity injectMainActivity(MainActivity instance) {
            // If nothing has touched the scoped providers yet, these get() calls are what build
            // the messenger, the IxbeNia binding and the rest, in this order.
            MainActivityMembersInjector.injectMessenger(instance, engineMessengerProvider.get());
            MainActivityMembersInjector.injectIxbeNia(instance, ixbeNiaBindingProvider.get());
            MainActivityMembersInjector.injectAds(instance, adsManagerProvider.get());
            MainActivityMembersInjector.injectInventory(instance, inventoryBindingProvider.get());
            // Static provide calls such as provideAnalytics and provideBilling bypass the
            // component's providers entirely.
            MainActivityMembersInjector.injectAnalytics(instance, AnalyticsFactory.provideAnalytics());
            MainActivityMembersInjector.injectCompliance(instance, complianceBindingProvider.get());
            MainActivityMembersInjector.injectBilling(instance, BillingFactory.provideBilling());
            MainActivityMembersInjector.injectBillingBinding(instance, billingBindingProvider.get());
            MainActivityMembersInjector.injectAppState(
                    instance, AppStateMetadataTrackerFactory.provideAppStateMetadataTracker());
            MainActivityMembersInjector.injectAuthentication(
                    instance, authenticationBindingProvider.get());
            MainActivityMembersInjector.injectGameCenter(instance, gameCenterBindingProvider.get());
            MainActivityMembersInjector.injectRootLayout(
                    instance, relativeLayoutProvider.get());
            MainActivityMembersInjector.injectNavigation(instance, getNavigation());
            // getTopBar reads inventoryBindingProvider again, which returns the inventory instance
            // injected a few lines above.
            MainActivityMembersInjector.injectActivityResults(instance, getTopBar());
            MainActivityMembersInjector.injectShare(instance, getShare());
            MainActivityMembersInjector.injectLoadingScreen(instance, loadingScreenBindingProvider.get());
            MainActivityMembersInjector.injectFileManager(instance, fileManagerBindingProvider.get());
            MainActivityMembersInjector.injectTalkback(instance, talkbackBindingProvider.get());
            MainActivityMembersInjector.injectPermissions(
                    instance, permissionsBindingProvider.get());
            MainActivityMembersInjector.injectDisplayObstructions(instance, displayObstructionsBindingProvider.get());
            MainActivityMembersInjector.injectNotifications(instance, notificationBindingProvider.get());
            MainActivityMembersInjector.injectCountryManager(instance,
                    countryManagerBindingProvider.get());
            MainActivityMembersInjector.injectUserSupport(instance, userSupportBindingProvider.get());
            MainActivityMembersInjector.injectUserState(instance, userStateBindingProvider.get());
            MainActivityMembersInjector.injectChangeableIcon(instance, changeableIconBindingProvider.get());
            MainActivityMembersInjector.injectPlatform(instance, createLoader());
            MainActivityMembersInjector.injectLargeScreen(instance, largeScreenActivityHandlerProvider.get());
            MainActivityMembersInjector.injectScreenMetadata(instance, createScreenMetadataTracker());
            // getMenuItems, getStorageHelper, getPromoController and the connectivity call all
            // resolve on each injection rather than through stored providers.
            MainActivityMembersInjector.injectModules(instance, getMenuItems());
            MainActivityMembersInjector.injectPreferences(instance, getStorageHelper());
            MainActivityMembersInjector.injectPromoTracker(instance, getPromoController());
            MainActivityMembersInjector.injectConnectivity(instance, ConnectivityObserverFactory.provideConnectivityObserver());
            return instance;
        }

        /**
         * Resolved from ItemListFactory with the stored activity on every call.
         */
        public final List<ContextInitializer> getMenuItems() {
            return ItemListFactory.provideItemList(fragmentActivity);
        }

        /**
         * Resolved from NavigationFactory with the stored activity on every call.
         */
        public final Navigation getNavigation() {
            return NavigationFactory.provideNavigation(fragmentActivity);
        }

        /**
         * Combines the stored engine binding with the scoped inventory binding, so the shop sees
         * the same inventory the activity receives.
         */
        public final BannerAdNavigationListener getTopBar() {
            return ShopFactory.provideShop(engineBinding, inventoryBindingProvider.get());
        }

        /**
         * Makes a new tracker on every call, built from device info, the activity-bound scope and
         * the IO dispatcher.
         */
        public final ScreenMetadataTracker createScreenMetadataTracker() {
            return new ScreenMetadataTracker(
                    DeviceInfoFactory.provideDeviceInfo(),
                    getIoDispatcher(),
                    IoDispatcherFactory.provideIoDispatcher());
        }

        /**
         * Calls ShareFactory directly; shareProvider in initialize uses the same factory for the
         * file manager binding.
         */
        public final Share getShare() {
            return ShareFactory.provideShare(fragmentActivity);
        }
    }
}
