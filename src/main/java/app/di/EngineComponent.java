/*
 * Assembles the per-activity dependency graph that fills MainActivity's fields. factory() returns
 * a Builder whose create() null-checks the five inputs and builds an EngineComponentImpl. Its
 * constructor wires providers in three stages, and later stages read provider fields set by
 * earlier ones. A binding wrapped in DoubleCheck is built lazily on its first get() and then
 * shared by every consumer within that component; unwrapped ones resolve on each request.
 * injectMainActivity pulls values from these providers and from direct helper methods, while
 * obstructions() and lorneTia() resolve on demand from the stored activity.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.ixbevan.OverlayFactory;
import app.engine.icon.ContextHolderFactory;
import app.localization.AppLocalizer;
import app.navigation.binding.BannerAdNavigationListener;
import app.system.SystemHelper;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.LegacyEngineBinding;
import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.billing.felis.FelisBillingBindingFactory;
import com.ixtenix.engine.changeableicon.ChangeableIconBinding;
import com.ixtenix.engine.compliance.ComplianceBinding;
import com.ixtenix.engine.compliance.ComplianceBindingFactory;
import com.ixtenix.engine.countrymanager.CountryManagerBinding;
import com.ixtenix.engine.countrymanager.CountryManagerBindingFactory;
import com.ixtenix.engine.lanvitec.LanviTecBinding;
import com.ixtenix.engine.lanvitec.LanviTecBindingFactory;
import com.ixtenix.engine.filemanager.FileManagerBinding;
import com.ixtenix.engine.filemanager.FileManagerBindingFactory;
import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.installedapps.InstalledAppsBinding;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImplFactory;
import com.ixtenix.engine.inventory.felis.FelisInventoryBindingFactory;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.engine.messaging.EngineMessengerImplFactory;
import com.ixtenix.engine.notifications.NotificationBinding;
import com.ixtenix.engine.notifications.NotificationBindingFactory;
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding;
import com.ixtenix.engine.obstructions.DisplayObstructionsBindingFactory;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.engine.promo.PromoNewsBindingFactory;
import com.ixtenix.engine.promo.PromoNewsManagerFactory;
import com.ixtenix.engine.talkback.FelisTalkbackBindingFactory;
import com.ixtenix.engine.talkback.TalkbackBinding;
import com.ixtenix.engine.userstate.UserStateBinding;
import com.ixtenix.engine.usersupport.UserSupportBinding;
import com.ixtenix.engine.usersupport.UserSupportBindingFactory;
import com.ixtenix.felis.MainActivity;
import com.ixtenix.felis.MainActivityInjector;
import com.ixtenix.felis.ScreenMetadataTracker;
import com.ixtenix.felis.ads.AdManager;
import com.ixtenix.felis.lanvitec.api.LanviTec;
import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler;
import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.share.Share;
import com.ixtenix.felis.lornetia.LorneTiaController;
import com.ixtenix.felis.ui.obstructions.ObstructionsController;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public abstract class EngineComponent {
    /**
     * Returns a new Builder on each call. Builder has no fields, so any one Builder can create any
     * number of components.
     */
    public static EngineComponentApi.Factory factory() {
        return new Builder();
    }

    public static final class Builder implements EngineComponentApi.Factory {
        @Override
        public EngineComponentApi create(Context appContext,
                                         LifecycleOwner lifecycleOwner,
                                         EngineBinding engineBinding,
                                         LegacyEngineBinding legacyEngineBinding,
                                         FragmentActivity activity
        ) {
            // Each input is checked before anything is built, so a null fails here with
            // NullPointerException rather than later, when a provider wrapping it is first read.
            Preconditions.checkNotNull(appContext);
            Preconditions.checkNotNull(lifecycleOwner);
            Preconditions.checkNotNull(engineBinding);
            Preconditions.checkNotNull(legacyEngineBinding);
            Preconditions.checkNotNull(activity);
            // Each call returns a separate component, so bindings scoped with DoubleCheck are
            // shared only within that component, never across two create() calls.
            return new EngineComponentImpl(appContext, lifecycleOwner, engineBinding, legacyEngineBinding, activity);
        }

        public Builder() {
        }
    }

    /**
     * The provider fields are raw types, so every get() result is cast where it is used. A
     * provider wired to a factory of another type compiles and is only caught by that cast, with a
     * ClassCastException during injection.
     */
    public static final class EngineComponentImpl implements EngineComponentApi {
        public Provider largeScreenProvider;
        public Provider inventoryBindingImplProvider;
        public Provider inventoryBindingProvider;
        public Provider complianceBindingImplProvider;
        public Provider complianceBindingProvider;
        public Provider lifecycleProvider;
        public Provider billingBindingImplProvider;
        public Provider billingBindingProvider;
        public Provider authenticationBindingProvider;
        public Provider gameCenterBindingProvider;
        public Provider fileManagerStorageProvider;
        public Provider shareProvider;
        public Provider fileManagerBindingImplProvider;
        public Provider fileManagerBindingProvider;
        public Provider talkbackProvider;
        public Provider talkbackBindingImplProvider;
        public Provider talkbackBindingProvider;
        public Provider permissionsBindingProvider;
        public Provider obstructionsProvider;
        public Provider displayObstructionsBindingImplProvider;
        public Provider displayObstructionsBindingProvider;
        public Provider notificationBindingImplProvider;
        public Provider notificationBindingProvider;
        public Provider countryManagerBindingImplProvider;
        public Provider countryManagerBindingProvider;
        public Provider userSupportProvider;
        public Provider userSupportBindingImplProvider;
        public Provider userSupportBindingProvider;
        public Provider userStateProvider;
        public Provider engineBindingProvider;
        public Provider userStateBindingImplProvider;
        public Provider lifecycleOwnerProvider;
        public Provider userStateBindingProvider;
        public Provider engineMessengerImplProvider;
        public Provider changeableIconBindingImplProvider;
        public Provider engineMessengerProvider;
        public Provider changeableIconBindingProvider;
        public Provider fragmentActivityProvider;
        public Provider largeScreenActivityHandlerProvider;
        public Provider lanviTecProvider;
        public Provider adsProvider;
        public Provider lanviTecBindingImplProvider;
        public Provider lanviTecBindingProvider;
        public Provider activityProvider;
        public Provider relativeLayoutProvider;
        public Provider coreBindingProvider;
        public Provider contextProvider;
        public Provider promoNewsManagerImplProvider;
        public Provider promoNewsManagerProvider;
        public Provider promoNewsBindingImplProvider;
        public Provider promoNewsBindingProvider;
        public Provider legislationImplProvider;
        public Provider legislationProvider;
        public Provider loadingScreenProvider;
        public Provider coroutineScopeProvider;
        public Provider loadingScreenBindingImplProvider;
        public Provider loadingScreenBindingProvider;
        public Provider ixbeNiaProvider;
        public Provider ixbeNiaBindingImplProvider;
        public Provider ixbeNiaBindingProvider;
        public final EngineComponentImpl self = this;
        /**
         * The activity and engine binding are also kept as plain fields because the direct helper
         * methods below read them without going through any provider.
         */
        public final FragmentActivity activity;
        public final EngineBinding engineBinding;

        public EngineComponentImpl(
                Context appContext,
                LifecycleOwner lifecycleOwner,
                EngineBinding engineBinding,
                LegacyEngineBinding legacyEngineBinding,
                FragmentActivity activity
        ) {
            this.activity = activity;
            this.engineBinding = engineBinding;
            // The three stages must run in this order. initSecond wraps
            // inventoryBindingImplProvider, which is set at the end of initFirst. initThird wraps
            // userSupportBindingImplProvider, which is set at the end of initSecond. Out of order,
            // a null field would be handed to the DoubleCheck or factory that reads it.
            initFirst(appContext, lifecycleOwner, engineBinding, legacyEngineBinding, activity);
            initSecond(appContext, lifecycleOwner, engineBinding, legacyEngineBinding, activity);
            initThird(appContext, lifecycleOwner, engineBinding, legacyEngineBinding, activity);
        }

        @Override
        public ObstructionsController obstructions() {
            // Calls the static provider with the stored activity instead of reading
            // obstructionsProvider. The value returned here is therefore obtained independently of
            // the one the display-obstructions binding received.
            return ObstructionsFactory.provideObstructions(activity);
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            // Delegates to injectMainActivityMembers and discards the returned instance.
            injectMainActivityMembers(mainActivity);
        }

        @Override
        public LorneTiaController lorneTia() {
            // Resolved directly from the stored activity; no provider field holds this binding.
            return LorneTiaProvider.provideLorneTia(activity);
        }

        public Activity activity() {
            // Uses the same null-checking static method as activityProvider, and repeats the
            // ServiceLocator lookup on every call.
            return ActivityFactory.provideActivity(activity);
        }

        public CoroutineScope appScope() {
            // Resolved on each call. screenMetadataTracker() calls this, so every tracker it
            // builds receives a scope from its own lookup.
            return CoroutineScopeFactory.provideCoroutineScope(activity);
        }

        public SystemHelper systemHelper() {
            // A new SystemHelper is built on every call around the null-checked activity from
            // activity().
            return new SystemHelper(activity());
        }

        // The localizer is looked up for its side effects only; the result is always null.
        public AppLocalizer appLocalizer() {
            ServiceLocator.loadAppLocalizer(activity);
            return null;
        }

        public LanviTec lanviTec() {
            // Performs the same ServiceLocator.factory.getLanviTec lookup as LanviTecFactory, with
            // no null check, so a null result is not rejected here.
            return ServiceLocator.factory.getLanviTec(activity);
        }

        public final void initFirst(
                Context appContext,
                LifecycleOwner lifecycleOwner,
                EngineBinding engineBinding,
                LegacyEngineBinding legacyEngineBinding,
                FragmentActivity activity
        ) {
            // InstanceFactory wraps an already built object, so every get() returns that same
            // instance. Both fields must be set first because the messenger factory created next
            // reads them.
            this.engineBindingProvider = InstanceFactory.create(engineBinding);
            this.lifecycleOwnerProvider = InstanceFactory.create(lifecycleOwner);
            // The messenger queues on the single-thread shared scope, so messages keep their order.
            this.engineMessengerImplProvider = EngineMessengerImplFactory.create(this.engineBindingProvider, PerformanceModule.create(), ConfigFactory.create(), this.lifecycleOwnerProvider, () -> app.di2.FelisComponent2.Companion.instanceOrThrow().getSharedScope());
            // DoubleCheck builds the value on the first get() and returns that same instance
            // afterwards, with locking for concurrent callers. Factories left unwrapped, such as
            // lanviTecProvider or activityProvider, resolve again on each get().
            this.engineMessengerProvider = DoubleCheck.provider(this.engineMessengerImplProvider);
            // The activity is wrapped once and shared by every factory below that needs it, so all
            // of them see the same FragmentActivity for this component's lifetime.
            this.fragmentActivityProvider = InstanceFactory.create(activity);
            // Unscoped, so each binding that takes this provider gets whatever the service locator
            // returns at that moment. LanviTecFactory does not null-check the result.
            this.lanviTecProvider = LanviTecFactory.create(this.fragmentActivityProvider);
            // Scoped, so the AdManager is looked up once per component. The same instance reaches
            // MainActivity and the LanviTec, promo news manager, promo news, overlay, inventory
            // and IxbeNia bindings.
            this.adsProvider = DoubleCheck.provider(AdsProviderFactory.create(this.fragmentActivityProvider));
            // JsonParserModule.create() and PerformanceModule.create() return one shared factory
            // object, but their get() still performs a lookup each time. Only the DoubleCheck on
            // the next line fixes a single LanviTec binding instance.
            this.lanviTecBindingImplProvider = LanviTecBindingFactory.create(this.engineMessengerProvider, this.lanviTecProvider, this.fragmentActivityProvider, this.adsProvider, JsonParserModule.create(), PerformanceModule.create(), IoScopeFactory.create(), ConfigFactory.create());
            this.lanviTecBindingProvider = DoubleCheck.provider(this.lanviTecBindingImplProvider);
            // Unscoped, so each get() resolves the Activity again through ServiceLocator. The
            // relative layout, compliance and IxbeNia bindings that read it are all scoped, so
            // each of them reads it once, on its own first build.
            this.activityProvider = ActivityFactory.create(this.fragmentActivityProvider);
            // Scoped, so one RelativeLayout is created per component and shared by the overlay
            // binding, the inventory binding and MainActivity.
            this.relativeLayoutProvider = DoubleCheck.provider(RelativeLayoutFactory.create(this.activityProvider));
            // Its only consumer in this graph is the inventory binding.
            this.coreBindingProvider = DoubleCheck.provider(EngineBindingProviderFactory.create(this.fragmentActivityProvider, this.engineBindingProvider));
            // The application context feeds the loading-screen, inventory and changeable-icon
            // bindings.
            this.contextProvider = InstanceFactory.create(appContext);
            // The manager must exist before the promo news binding below, because that binding's
            // factory takes promoNewsManagerProvider.
            this.promoNewsManagerImplProvider = PromoNewsManagerFactory.create(this.fragmentActivityProvider, this.engineMessengerProvider, this.engineBindingProvider, ConfigFactory.create(), this.adsProvider, IoScopeFactory.create(), ExternalServiceFactory.create());
            this.promoNewsManagerProvider = DoubleCheck.provider(this.promoNewsManagerImplProvider);
            this.promoNewsBindingImplProvider = PromoNewsBindingFactory.create(this.engineMessengerProvider, this.fragmentActivityProvider, this.promoNewsManagerProvider, this.adsProvider, BillingFactory.create(), this.lanviTecProvider, ConnectivityObserverFactory.create(), ConfigFactory.create(), IoScopeFactory.create());
            this.promoNewsBindingProvider = DoubleCheck.provider(this.promoNewsBindingImplProvider);
            // The overlay factory's result is stored as the legislation binding. It needs the
            // relative layout, messenger and ads providers, which are all set above.
            this.legislationImplProvider = OverlayFactory.create(this.relativeLayoutProvider, this.engineMessengerProvider, this.adsProvider);
            this.legislationProvider = DoubleCheck.provider(this.legislationImplProvider);
            // Both of these resolve on every get(). The coroutine scope also feeds the
            // display-obstructions, country manager and IxbeNia bindings. Each of those scoped
            // consumers reads it once on its first build, so different consumers may receive
            // results from separate lookups.
            this.loadingScreenProvider = LoadingScreenFactory.create(this.fragmentActivityProvider);
            this.coroutineScopeProvider = CoroutineScopeFactory.create(this.fragmentActivityProvider);
            this.loadingScreenBindingImplProvider = FelisLoadingScreenBindingFactory.create(this.engineBindingProvider, this.engineMessengerProvider, this.contextProvider, this.fragmentActivityProvider, this.loadingScreenProvider, this.lanviTecProvider, PerformanceModule.create(), this.coroutineScopeProvider);
            this.loadingScreenBindingProvider = DoubleCheck.provider(this.loadingScreenBindingImplProvider);
            // Unscoped and read only by the inventory binding; LargeScreenFactory null-checks the
            // lookup.
            this.largeScreenProvider = LargeScreenFactory.create(this.fragmentActivityProvider);
            // The inventory binding depends on the promo news, legislation, loading-screen and
            // core bindings, so it is created after all of them. Its DoubleCheck wrapper is
            // applied at the start of initSecond.
            this.inventoryBindingImplProvider = FelisInventoryBindingFactory.create(this.fragmentActivityProvider, this.adsProvider, this.relativeLayoutProvider, ConfigFactory.create(), this.engineMessengerProvider, BillingFactory.create(), AnalyticsFactory.create(), AppStateMetadataTrackerFactory.create(), this.coreBindingProvider, this.contextProvider, this.promoNewsBindingProvider, this.legislationProvider, JsonParserModule.create(), this.loadingScreenBindingProvider, this.largeScreenProvider);
        }

        public final void initSecond(
                Context appContext,
                LifecycleOwner lifecycleOwner,
                EngineBinding engineBinding,
                LegacyEngineBinding legacyEngineBinding,
                FragmentActivity activity
        ) {
            // Completes the inventory binding begun at the end of initFirst; until this line runs,
            // inventoryBindingProvider is null.
            this.inventoryBindingProvider = DoubleCheck.provider(this.inventoryBindingImplProvider);
            // Compliance reads activityProvider rather than fragmentActivityProvider, so it
            // receives the null-checked Activity resolved through ServiceLocator.
            this.complianceBindingImplProvider = ComplianceBindingFactory.create(this.activityProvider, this.lifecycleOwnerProvider, this.engineMessengerProvider, UtilityFactory.create(), IoScopeFactory.create());
            this.complianceBindingProvider = DoubleCheck.provider(this.complianceBindingImplProvider);
            // The lifecycle provider is unscoped; the billing binding reads it once, when that
            // binding is first built.
            this.lifecycleProvider = LifecycleFactory.create(this.fragmentActivityProvider);
            this.billingBindingImplProvider = FelisBillingBindingFactory.create(this.lifecycleProvider, this.fragmentActivityProvider, DefaultScopeFactory.create(), BillingFactory.create(), this.engineMessengerProvider, AnalyticsFactory.create(), ZenvaRioFactory.create(), CoroutineDispatcherFactory.create(), JsonParserModule.create());
            // The scoped billing binding is shared by MainActivity and by the IxbeNia binding
            // built in initThird.
            this.billingBindingProvider = DoubleCheck.provider(this.billingBindingImplProvider);
            // Authentication and game center each receive their own AuthenticationFactory.create()
            // result. Whether they end up with one Authentication depends on that factory, because
            // this component does not scope it.
            this.authenticationBindingProvider = DoubleCheck.provider(AuthenticationBindingFactory.create(this.fragmentActivityProvider, this.engineMessengerProvider, AuthenticationFactory.create()));
            this.gameCenterBindingProvider = DoubleCheck.provider(GameCenterBindingFactory.create(this.fragmentActivityProvider, this.engineMessengerProvider, AuthenticationFactory.create()));
            // The file manager binding is the only consumer of this provider, and that binding is
            // scoped, so the storage lookup runs once per component.
            this.fileManagerStorageProvider = ActivityBindingFactory.create(this.fragmentActivityProvider);
            // Unscoped. MainActivity's Share comes from share(), a separate lookup from the one
            // the file manager binding receives through this provider.
            this.shareProvider = ShareFactory.create(this.fragmentActivityProvider);
            this.fileManagerBindingImplProvider = FileManagerBindingFactory.create(this.fileManagerStorageProvider, this.shareProvider, this.engineMessengerProvider, IoScopeFactory.create());
            this.fileManagerBindingProvider = DoubleCheck.provider(this.fileManagerBindingImplProvider);
            this.talkbackProvider = DoubleCheck.provider(PlaceholderFactory.create(this.fragmentActivityProvider));
            this.talkbackBindingImplProvider = FelisTalkbackBindingFactory.create(this.talkbackProvider, this.engineBindingProvider);
            this.talkbackBindingProvider = DoubleCheck.provider(this.talkbackBindingImplProvider);
            // Scoped, so the permissions binding is created once, when MainActivity's permissions
            // field is injected.
            this.permissionsBindingProvider = DoubleCheck.provider(PermissionsBindingFactory.create(this.fragmentActivityProvider, this.engineMessengerProvider, JsonParserModule.create()));
            // Unscoped. The display-obstructions binding reads it once, while the component's
            // obstructions() method resolves separately on each call.
            this.obstructionsProvider = ObstructionsFactory.create(this.fragmentActivityProvider);
            this.displayObstructionsBindingImplProvider = DisplayObstructionsBindingFactory.create(this.obstructionsProvider, JsonParserModule.create(), this.engineMessengerProvider, this.fragmentActivityProvider, this.coroutineScopeProvider, MainDispatcherFactory.create());
            this.displayObstructionsBindingProvider = DoubleCheck.provider(this.displayObstructionsBindingImplProvider);
            // Notifications take the default scope, not the activity coroutine scope that the
            // obstructions and country manager bindings use.
            this.notificationBindingImplProvider = NotificationBindingFactory.create(this.fragmentActivityProvider, AnalyticsFactory.create(), LocalNotificationsFactory.create(), DefaultScopeFactory.create());
            this.notificationBindingProvider = DoubleCheck.provider(this.notificationBindingImplProvider);
            // CountryManagerFactory.create() is passed directly as a provider. The binding built
            // from it is scoped, so the country manager is read once per component.
            this.countryManagerBindingImplProvider = CountryManagerBindingFactory.create(CountryManagerFactory.create(), this.coroutineScopeProvider);
            this.countryManagerBindingProvider = DoubleCheck.provider(this.countryManagerBindingImplProvider);
            this.userSupportProvider = UserSupportFactory.create(this.fragmentActivityProvider);
            // Its DoubleCheck wrapper is set at the start of initThird; until then
            // userSupportBindingProvider is null.
            this.userSupportBindingImplProvider = UserSupportBindingFactory.create(this.engineMessengerProvider, this.userSupportProvider);
        }

        public final void initThird(
                Context appContext,
                LifecycleOwner lifecycleOwner,
                EngineBinding engineBinding,
                LegacyEngineBinding legacyEngineBinding,
                FragmentActivity activity
        ) {
            this.userSupportBindingProvider = DoubleCheck.provider(this.userSupportBindingImplProvider);
            this.userStateProvider = UserStateFactory.create(this.fragmentActivityProvider);
            // userstate.UserStateFactory is a different class from the UserStateFactory on the
            // line above. Its result, built from the user state source, becomes the binding
            // provider.
            this.userStateBindingImplProvider = userstate.UserStateFactory.create(this.userStateProvider);
            this.userStateBindingProvider = DoubleCheck.provider(this.userStateBindingImplProvider);
            // The changeable icon binding is built from the application context alone, through
            // ContextHolderFactory.
            this.changeableIconBindingImplProvider = ContextHolderFactory.create(this.contextProvider);
            this.changeableIconBindingProvider = DoubleCheck.provider(this.changeableIconBindingImplProvider);
            // Scoped, so MainActivity gets one large-screen handler per component.
            this.largeScreenActivityHandlerProvider = DoubleCheck.provider(LargeScreenHandlerFactory.create(this.fragmentActivityProvider));
            this.ixbeNiaProvider = DoubleCheck.provider(IxbeNiaProviderFactory.create(this.fragmentActivityProvider));
            // IxbeNia takes both the default scope and the activity coroutine scope, plus the
            // scoped billing binding from initSecond, so initSecond must have run before this
            // line.
            this.ixbeNiaBindingImplProvider = IxbeNiaBindingImplFactory.create(this.activityProvider, this.engineMessengerProvider, this.billingBindingProvider, this.adsProvider, this.ixbeNiaProvider, DefaultScopeFactory.create(), this.coroutineScopeProvider, JsonParserModule.create());
            this.ixbeNiaBindingProvider = DoubleCheck.provider(this.ixbeNiaBindingImplProvider);
        }

        /**
         * Fills each MainActivity field in a fixed order. The first get() on a scoped provider
         * builds that binding and its inputs, so unless something read them earlier, this call is
         * where the scoped bindings are created. Calling it again reuses the scoped instances, but
         * it makes a new SystemHelper, InstalledAppsBinding and ScreenMetadataTracker and repeats
         * the direct lookups.
         */
        public final MainActivity injectMainActivityMembers(MainActivity instance) {
            // The messenger is fetched first. The bindings built later in this method that take it
            // share this same instance through DoubleCheck.
            MainActivityInjector.injectEngineMessenger(instance, (EngineMessengerApi) this.engineMessengerProvider.get());
            MainActivityInjector.injectLanviTecBinding(instance, (LanviTecBinding) this.lanviTecBindingProvider.get());
            MainActivityInjector.injectAds(instance, (AdManager) this.adsProvider.get());
            // The same scoped inventory binding is passed again, through inventoryHelper(),
            // further down.
            MainActivityInjector.injectInventoryBinding(instance, (InventoryBinding) this.inventoryBindingProvider.get());
            // Analytics, billing and the metadata tracker are obtained by calling static provide
            // methods directly rather than through this component's providers.
            MainActivityInjector.injectAnalytics(instance, AnalyticsFactory.provideAnalytics());
            MainActivityInjector.injectComplianceBinding(instance, (ComplianceBinding) this.complianceBindingProvider.get());
            MainActivityInjector.injectBilling(instance, BillingFactory.provideBilling());
            MainActivityInjector.injectBillingBinding(instance, (BillingBinding) this.billingBindingProvider.get());
            MainActivityInjector.injectAppStateMetadataTracker(instance, AppStateMetadataTrackerFactory.provideAppStateMetadataTracker());
            MainActivityInjector.injectAuthenticationBinding(instance, (AuthenticationBinding) this.authenticationBindingProvider.get());
            MainActivityInjector.injectGameCenterBinding(instance, (GameCenterBinding) this.gameCenterBindingProvider.get());
            MainActivityInjector.injectRelativeLayout(instance, (RelativeLayout) this.relativeLayoutProvider.get());
            // Navigation, the banner listener, share, installed apps, system helper, screen
            // tracker and activity list come from helper methods below rather than from provider
            // fields.
            MainActivityInjector.injectNavigation(instance, navigation());
            MainActivityInjector.injectBannerAdNavigationListener(instance, inventoryHelper());
            MainActivityInjector.injectShare(instance, share());
            MainActivityInjector.injectLoadingScreenBinding(instance, (LoadingScreenBinding) this.loadingScreenBindingProvider.get());
            MainActivityInjector.injectFileManagerBinding(instance, (FileManagerBinding) this.fileManagerBindingProvider.get());
            MainActivityInjector.injectTalkbackBinding(instance, (TalkbackBinding) this.talkbackBindingProvider.get());
            MainActivityInjector.injectPermissionsBinding(instance, (PermissionsBinding) this.permissionsBindingProvider.get());
            MainActivityInjector.injectDisplayObstructionsBinding(instance, (DisplayObstructionsBinding) this.displayObstructionsBindingProvider.get());
            MainActivityInjector.injectNotificationBinding(instance, (NotificationBinding) this.notificationBindingProvider.get());
            MainActivityInjector.injectCountryManagerBinding(instance, (CountryManagerBinding) this.countryManagerBindingProvider.get());
            MainActivityInjector.injectUserSupportBinding(instance, (UserSupportBinding) this.userSupportBindingProvider.get());
            MainActivityInjector.injectUserStateBinding(instance, (UserStateBinding) this.userStateBindingProvider.get());
            MainActivityInjector.injectInstalledAppsBinding(instance, installedAppsBinding());
            MainActivityInjector.injectChangeableIconBinding(instance, (ChangeableIconBinding) this.changeableIconBindingProvider.get());
            MainActivityInjector.injectSystemHelper(instance, systemHelper());
            MainActivityInjector.injectLargeScreenActivityHandler(instance, (LargeScreenActivityHandler) this.largeScreenActivityHandlerProvider.get());
            MainActivityInjector.injectScreenMetadataTracker(instance, screenMetadataTracker());
            MainActivityInjector.injectActivityList(instance, promoList());
            // The localizer module is loaded for its own work; MainActivity keeps no reference to it
            appLocalizer();
            // This value comes from lanviTec(), a lookup separate from the one lanviTecProvider
            // gave the LanviTec binding.
            MainActivityInjector.injectLanviTec(instance, lanviTec());
            MainActivityInjector.injectJsonParser(instance, JsonParserModule.provideJsonParser());
            MainActivityInjector.injectConnectivityObserver(instance, ConnectivityObserverFactory.provideConnectivityObserver());
            // The IxbeNia binding reuses the scoped billing and ads instances already injected
            // above.
            MainActivityInjector.injectIxbeNiaBinding(instance, (IxbeNiaBinding) this.ixbeNiaBindingProvider.get());
            return instance;
        }

        /**
         * Built anew on each call from static lookups and the shared messenger; the component
         * keeps no reference to it.
         */
        public InstalledAppsBinding installedAppsBinding() {
            return new InstalledAppsBinding(ExternalServiceFactory.provideExternalService(),
                                            (EngineMessengerApi) this.engineMessengerProvider.get(),
                                            InstalledAppsProviderModule.provideInstalledAppsProvider(),
                                            InstallDetectorModule.provideInstallDetector(),
                                            JsonParserModule.provideJsonParser(),
                                            IoScopeFactory.provideIoScope());
        }

        /**
         * Returns the raw List produced by ActivityListProvider for the stored activity; its
         * element type is not checked here.
         */
        public List promoList() {
            return ActivityListProvider.provideActivityList(activity);
        }

        public Navigation navigation() {
            return NavigationProvider.provideNavigation(activity);
        }

        public BannerAdNavigationListener inventoryHelper() {
            // Uses the scoped inventory binding, so the banner listener and MainActivity's
            // inventory field refer to the same instance. It is paired with the engine binding
            // given to create().
            return EngineServiceProvider.provideEngineService(engineBinding, (InventoryBinding) inventoryBindingProvider.get());
        }

        public ScreenMetadataTracker screenMetadataTracker() {
            // Each call builds a tracker with a newly resolved app scope and main dispatcher.
            return new ScreenMetadataTracker(InfoProvider.provideInfo(), appScope(), MainDispatcherFactory.provideMainDispatcher());
        }

        public Share share() {
            // Resolved directly from the stored activity on each call, bypassing shareProvider.
            return ShareFactory.provideShare(activity);
        }
    }
}
