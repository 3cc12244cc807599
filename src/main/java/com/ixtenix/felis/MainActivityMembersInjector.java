/*
 * Sets the dependency fields of a MainActivity from thirty-two Provider fields. injectMembers
 * casts its Object argument to MainActivity and calls inject. inject takes one value from each
 * provider and hands it to a static setter that writes a single activity field. The provider
 * fields are public and non-final, and no constructor here sets them, so wiring code must fill all
 * of them before inject runs. The static setters can also be called on their own to replace one
 * field without touching the rest.
 */
package com.ixtenix.felis;

import android.widget.RelativeLayout;

import app.navigation.BannerAdNavigationListener;
import app.startup.ContextInitializer;
import app.systemui.SystemBarsController;

import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.changeableicon.ChangeableIconBinding;
import com.ixtenix.engine.compliance.ComplianceBinding;
import com.ixtenix.engine.countrymanager.CountryManagerBinding;
import com.ixtenix.engine.filemanager.FileManagerBinding;
import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBinding;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.engine.notifications.NotificationBinding;
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.engine.talkback.TalkbackBinding;
import com.ixtenix.engine.userstate.UserStateBinding;
import com.ixtenix.engine.usersupport.UserSupportBinding;
import com.ixtenix.felis.ads.AdsHub;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.performance.AppStateMetadataTracker;
import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler;
import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.share.Share;

import javax.inject.Provider;

import news.DspNewsSource;

import consent.ConsentStore;

import java.util.List;

public final class MainActivityMembersInjector {
  /**
   * inject reads every provider field. If one is left null, inject throws NullPointerException at
   * that get() call, after the fields earlier in inject's order have already been assigned.
   */
  public Provider<EngineMessenger> engineMessengerProvider;
  public Provider<IxbeNiaBinding> ixbeNiaBindingProvider;
  /**
   * Field names follow the activity field they fill rather than the type supplied: this one feeds
   * instance.adsManager with an AdsHub. The same holds for navigationEngineHandler, immersiveMode,
   * widgets, appLifecycleListener and promoListener.
   */
  public Provider<AdsHub> adsManagerProvider;
  public Provider<InventoryBinding> inventoryBindingProvider;
  public Provider<AnalyticsApi> analyticsProvider;
  public Provider<ComplianceBinding> complianceBindingProvider;
  public Provider<Billing> billingProvider;
  public Provider<BillingBinding> billingBindingProvider;
  public Provider<AppStateMetadataTracker> appStateMetadataTrackerProvider;
  public Provider<AuthenticationBinding> authenticationBindingProvider;
  public Provider<GameCenterBinding> gameCenterBindingProvider;
  /**
   * The RelativeLayout comes from a provider like every other dependency, so the activity does not
   * build this view itself. Whatever the provider returns is used as is.
   */
  public Provider<RelativeLayout> bannerHostContainerProvider;
  public Provider<Navigation> navigationProvider;
  public Provider<BannerAdNavigationListener> navigationEngineHandlerProvider;
  public Provider<Share> shareProvider;
  public Provider<LoadingScreenBinding> loadingScreenBindingProvider;
  public Provider<FileManagerBinding> fileManagerBindingProvider;
  public Provider<TalkbackBinding> talkbackBindingProvider;
  public Provider<PermissionsBinding> permissionsBindingProvider;
  public Provider<DisplayObstructionsBinding> displayObstructionsBindingProvider;
  public Provider<NotificationBinding> notificationBindingProvider;
  public Provider<CountryManagerBinding> countryManagerBindingProvider;
  public Provider<UserSupportBinding> userSupportBindingProvider;
  public Provider<UserStateBinding> userStateBindingProvider;
  public Provider<ChangeableIconBinding> changeableIconBindingProvider;
  public Provider<SystemBarsController> immersiveModeProvider;
  public Provider<LargeScreenActivityHandler> largeScreenHandlerProvider;
  public Provider<ScreenMetadataTracker> screenMetadataTrackerProvider;
  public Provider<List<ContextInitializer>> widgetsProvider;
  public Provider<ConsentStore> appLifecycleListenerProvider;
  public Provider<DspNewsSource> promoListenerProvider;
  public Provider<ConnectivityObserver> connectivityObserverProvider;

  /**
   * Passing anything but a MainActivity throws ClassCastException before any provider is asked or
   * any field is set.
   */
  public void injectMembers(Object instance) {
    inject((MainActivity) instance);
  }

  /**
   * Each static setter does one plain assignment with no null check and no side effect, so a null
   * argument simply leaves that field null. inject goes through these same setters, so a change
   * here affects both the single-field path and full injection.
   */
  public static void injectAdsManager(MainActivity instance, AdsHub adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectAnalytics(MainActivity instance, AnalyticsApi analytics) {
    instance.analytics = analytics;
  }

  public static void injectAppStateMetadataTracker(MainActivity instance,
      AppStateMetadataTracker appStateMetadataTracker) {
    instance.appStateMetadataTracker = appStateMetadataTracker;
  }

  public static void injectAuthenticationBinding(MainActivity instance,
      AuthenticationBinding authenticationBinding) {
    instance.authenticationBinding = authenticationBinding;
  }

  /**
   * The value is a ConsentStore stored in the field named appLifecycleListener. Renaming or
   * retyping that activity field means updating this setter, its provider field and the inject
   * call together.
   */
  public static void injectAppLifecycleListener(MainActivity instance, ConsentStore appLifecycleListener) {
    instance.appLifecycleListener = appLifecycleListener;
  }

  public static void injectBannerHostContainer(MainActivity instance, RelativeLayout bannerHostContainer) {
    instance.bannerHostContainer = bannerHostContainer;
  }

  public static void injectBilling(MainActivity instance, Billing billing) {
    instance.billing = billing;
  }

  public static void injectBillingBinding(MainActivity instance, BillingBinding billingBinding) {
    instance.billingBinding = billingBinding;
  }

  public static void injectChangeableIconBinding(MainActivity instance,
      ChangeableIconBinding changeableIconBinding) {
    instance.changeableIconBinding = changeableIconBinding;
  }

  public static void injectComplianceBinding(MainActivity instance, ComplianceBinding complianceBinding) {
    instance.complianceBinding = complianceBinding;
  }

  public static void injectConnectivityObserver(MainActivity instance,
      ConnectivityObserver connectivityObserver) {
    instance.connectivityObserver = connectivityObserver;
  }

  public static void injectCountryManagerBinding(MainActivity instance,
      CountryManagerBinding countryManagerBinding) {
    instance.countryManagerBinding = countryManagerBinding;
  }

  public static void injectPromoListener(MainActivity instance, DspNewsSource promoListener) {
    instance.promoListener = promoListener;
  }

  public static void injectDisplayObstructionsBinding(MainActivity instance,
      DisplayObstructionsBinding displayObstructionsBinding) {
    instance.displayObstructionsBinding = displayObstructionsBinding;
  }

  public static void injectEngineMessenger(MainActivity instance, EngineMessenger engineMessenger) {
    instance.engineMessenger = engineMessenger;
  }

  public static void injectFileManagerBinding(MainActivity instance, FileManagerBinding fileManagerBinding) {
    instance.fileManagerBinding = fileManagerBinding;
  }

  public static void injectGameCenterBinding(MainActivity instance, GameCenterBinding gameCenterBinding) {
    instance.gameCenterBinding = gameCenterBinding;
  }

  public static void injectIxbeNiaBinding(MainActivity instance, IxbeNiaBinding ixbeNiaBinding) {
    instance.ixbeNiaBinding = ixbeNiaBinding;
  }

  public static void injectImmersiveMode(MainActivity instance, SystemBarsController immersiveMode) {
    instance.immersiveMode = immersiveMode;
  }

  public static void injectInventoryBinding(MainActivity instance, InventoryBinding inventoryBinding) {
    instance.inventoryBinding = inventoryBinding;
  }

  public static void injectLargeScreenHandler(MainActivity instance, LargeScreenActivityHandler largeScreenHandler) {
    instance.largeScreenHandler = largeScreenHandler;
  }

  public static void injectLoadingScreenBinding(MainActivity instance, LoadingScreenBinding loadingScreenBinding) {
    instance.loadingScreenBinding = loadingScreenBinding;
  }

  /**
   * Calls run in a fixed order from engineMessenger to connectivityObserver, and each provider's
   * get() runs just before its own setter. If a provider throws, the fields earlier in the list
   * stay assigned and the later ones keep whatever they held. No setter reads another field, so
   * the order only matters when providers have side effects or depend on one another.
   */
  public void inject(MainActivity instance) {
    // Every inject call asks each provider again. Whether two activities share one
    // EngineMessenger, for example, is decided by the provider, not here.
    injectEngineMessenger(instance, engineMessengerProvider.get());
    injectIxbeNiaBinding(instance, ixbeNiaBindingProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
    injectInventoryBinding(instance, inventoryBindingProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectComplianceBinding(instance, complianceBindingProvider.get());
    injectBilling(instance, billingProvider.get());
    injectBillingBinding(instance, billingBindingProvider.get());
    injectAppStateMetadataTracker(instance, appStateMetadataTrackerProvider.get());
    injectAuthenticationBinding(instance, authenticationBindingProvider.get());
    injectGameCenterBinding(instance, gameCenterBindingProvider.get());
    injectBannerHostContainer(instance, bannerHostContainerProvider.get());
    // Navigation and navigationEngineHandler come from separate providers, so the activity
    // receives them as independent values with no link set up here.
    injectNavigation(instance, navigationProvider.get());
    injectNavigationEngineHandler(instance, navigationEngineHandlerProvider.get());
    injectShare(instance, shareProvider.get());
    injectLoadingScreenBinding(instance, loadingScreenBindingProvider.get());
    injectFileManagerBinding(instance, fileManagerBindingProvider.get());
    injectTalkbackBinding(instance, talkbackBindingProvider.get());
    injectPermissionsBinding(instance, permissionsBindingProvider.get());
    injectDisplayObstructionsBinding(instance, displayObstructionsBindingProvider.get());
    injectNotificationBinding(instance, notificationBindingProvider.get());
    injectCountryManagerBinding(instance, countryManagerBindingProvider.get());
    injectUserSupportBinding(instance, userSupportBindingProvider.get());
    injectUserStateBinding(instance, userStateBindingProvider.get());
    injectChangeableIconBinding(instance, changeableIconBindingProvider.get());
    injectImmersiveMode(instance, immersiveModeProvider.get());
    injectLargeScreenHandler(instance, largeScreenHandlerProvider.get());
    injectScreenMetadataTracker(instance, screenMetadataTrackerProvider.get());
    // widgets arrives as one List from a single provider rather than one provider per element.
    // Adding an initializer changes what that provider returns, not this class.
    injectWidgets(instance, widgetsProvider.get());
    injectAppLifecycleListener(instance, appLifecycleListenerProvider.get());
    injectPromoListener(instance, promoListenerProvider.get());
    // This is the last assignment. Once inject returns, all thirty-two fields hold whatever their
    // providers gave, including null if a provider returned null.
    injectConnectivityObserver(instance, connectivityObserverProvider.get());
  }

  /**
   * The setters are not listed in inject's order. inject, not their placement in the file, decides
   * the assignment sequence.
   */
  public static void injectNavigation(MainActivity instance, Navigation navigation) {
    instance.navigation = navigation;
  }

  public static void injectNavigationEngineHandler(MainActivity instance,
      BannerAdNavigationListener navigationEngineHandler) {
    instance.navigationEngineHandler = navigationEngineHandler;
  }

  public static void injectNotificationBinding(MainActivity instance,
      NotificationBinding notificationBinding) {
    instance.notificationBinding = notificationBinding;
  }

  public static void injectPermissionsBinding(MainActivity instance, PermissionsBinding permissionsBinding) {
    instance.permissionsBinding = permissionsBinding;
  }

  public static void injectScreenMetadataTracker(MainActivity instance,
      ScreenMetadataTracker screenMetadataTracker) {
    instance.screenMetadataTracker = screenMetadataTracker;
  }

  public static void injectShare(MainActivity instance, Share share) {
    instance.share = share;
  }

  public static void injectTalkbackBinding(MainActivity instance, TalkbackBinding talkbackBinding) {
    instance.talkbackBinding = talkbackBinding;
  }

  public static void injectUserStateBinding(MainActivity instance, UserStateBinding userStateBinding) {
    instance.userStateBinding = userStateBinding;
  }

  /**
   * Stores the list reference as given, so the activity holds the same List object the caller
   * passed in.
   */
  public static void injectWidgets(MainActivity instance, List<ContextInitializer> widgets) {
    instance.widgets = widgets;
  }

  public static void injectUserSupportBinding(MainActivity instance, UserSupportBinding userSupportBinding) {
    instance.userSupportBinding = userSupportBinding;
  }
}
