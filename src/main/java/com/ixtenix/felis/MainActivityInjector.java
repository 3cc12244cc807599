/*
 * Writes dependencies straight into MainActivity fields, with one static setter per field and no
 * check on the value. Those fields must therefore be visible from this package, and a null
 * argument is stored as it is. The methods only assign, so their order among themselves does not
 * matter. Until its setter has run, a field still holds its earlier value when MainActivity reads
 * it. Several setters fill a field whose name differs from the method name, as noted at each such
 * method.
 */
package com.ixtenix.felis;

import android.widget.RelativeLayout;
import app.navigation.binding.BannerAdNavigationListener;
import app.system.SystemHelper;
import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.changeableicon.ChangeableIconBinding;
import com.ixtenix.engine.compliance.ComplianceBinding;
import com.ixtenix.engine.countrymanager.CountryManagerBinding;
import com.ixtenix.engine.filemanager.FileManagerBinding;
import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.installedapps.InstalledAppsBinding;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaBinding;
import com.ixtenix.engine.lanvitec.LanviTecBinding;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.engine.notifications.NotificationBinding;
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding;
import com.ixtenix.engine.permissions.PermissionsBinding;
import com.ixtenix.engine.talkback.TalkbackBinding;
import com.ixtenix.engine.userstate.UserStateBinding;
import com.ixtenix.engine.usersupport.UserSupportBinding;
import com.ixtenix.felis.ads.AdManager;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.performance.AppStateMetadataTracker;
import com.ixtenix.felis.lanvitec.api.LanviTec;
import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler;
import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.share.Share;
import java.util.List;

/**
 * Fills MainActivity's fields from EngineComponent, one static method a field.
 */
public final class MainActivityInjector {
    /**
     * Private constructor, so the class cannot be instantiated from outside and serves only as a
     * holder of static methods.
     */
    private MainActivityInjector() {
    }

    /**
     * Takes the EngineMessengerApi type, so any implementation of that interface fits, not only
     * EngineMessenger.
     */
    public static void injectEngineMessenger(MainActivity instance, EngineMessengerApi value) {
        instance.engineMessenger = value;
    }

    public static void injectLanviTecBinding(MainActivity instance, LanviTecBinding value) {
        instance.lanviTecBinding = value;
    }

    /**
     * Named after the value, but it writes the adsManager field.
     */
    public static void injectAds(MainActivity instance, AdManager value) {
        instance.adsManager = value;
    }

    public static void injectInventoryBinding(MainActivity instance, InventoryBinding value) {
        instance.inventoryBinding = value;
    }

    public static void injectAnalytics(MainActivity instance, AnalyticsStore value) {
        instance.analytics = value;
    }

    public static void injectComplianceBinding(MainActivity instance, ComplianceBinding value) {
        instance.complianceBinding = value;
    }

    /**
     * Billing and BillingBinding go into two separate fields, billing and billingBinding, and each
     * needs its own call.
     */
    public static void injectBilling(MainActivity instance, Billing value) {
        instance.billing = value;
    }

    public static void injectBillingBinding(MainActivity instance, BillingBinding value) {
        instance.billingBinding = value;
    }

    public static void injectAppStateMetadataTracker(MainActivity instance, AppStateMetadataTracker value) {
        instance.appStateMetadataTracker = value;
    }

    public static void injectAuthenticationBinding(MainActivity instance, AuthenticationBinding value) {
        instance.authenticationBinding = value;
    }

    public static void injectGameCenterBinding(MainActivity instance, GameCenterBinding value) {
        instance.gameCenterBinding = value;
    }

    /**
     * Writes the RelativeLayout into the bannerHostContainer field; the method is named after the
     * type, not the field.
     */
    public static void injectRelativeLayout(MainActivity instance, RelativeLayout value) {
        instance.bannerHostContainer = value;
    }

    public static void injectNavigation(MainActivity instance, Navigation value) {
        instance.navigation = value;
    }

    /**
     * Stores the listener in the navigationEngineHandler field.
     */
    public static void injectBannerAdNavigationListener(MainActivity instance, BannerAdNavigationListener value) {
        instance.navigationEngineHandler = value;
    }

    public static void injectShare(MainActivity instance, Share value) {
        instance.share = value;
    }

    public static void injectLoadingScreenBinding(MainActivity instance, LoadingScreenBinding value) {
        instance.loadingScreenBinding = value;
    }

    public static void injectFileManagerBinding(MainActivity instance, FileManagerBinding value) {
        instance.fileManagerBinding = value;
    }

    public static void injectTalkbackBinding(MainActivity instance, TalkbackBinding value) {
        instance.talkbackBinding = value;
    }

    public static void injectPermissionsBinding(MainActivity instance, PermissionsBinding value) {
        instance.permissionsBinding = value;
    }

    public static void injectDisplayObstructionsBinding(MainActivity instance, DisplayObstructionsBinding value) {
        instance.displayObstructionsBinding = value;
    }

    public static void injectNotificationBinding(MainActivity instance, NotificationBinding value) {
        instance.notificationBinding = value;
    }

    public static void injectCountryManagerBinding(MainActivity instance, CountryManagerBinding value) {
        instance.countryManagerBinding = value;
    }

    /**
     * The target field is _userSupportBinding, with a leading underscore.
     */
    public static void injectUserSupportBinding(MainActivity instance, UserSupportBinding value) {
        instance._userSupportBinding = value;
    }

    public static void injectUserStateBinding(MainActivity instance, UserStateBinding value) {
        instance.userStateBinding = value;
    }

    public static void injectInstalledAppsBinding(MainActivity instance, InstalledAppsBinding value) {
        instance.installedAppsBinding = value;
    }

    public static void injectChangeableIconBinding(MainActivity instance, ChangeableIconBinding value) {
        instance.changeableIconBinding = value;
    }

    /**
     * The SystemHelper is stored in the immersiveMode field.
     */
    public static void injectSystemHelper(MainActivity instance, SystemHelper value) {
        instance.immersiveMode = value;
    }

    /**
     * The handler is stored in the largeScreenHandler field.
     */
    public static void injectLargeScreenActivityHandler(MainActivity instance, LargeScreenActivityHandler value) {
        instance.largeScreenHandler = value;
    }

    /**
     * ScreenMetadataTracker has no import, so it resolves from this package.
     */
    public static void injectScreenMetadataTracker(MainActivity instance, ScreenMetadataTracker value) {
        instance.screenMetadataTracker = value;
    }

    /**
     * The parameter is a raw List, so element types are not checked when it is assigned; a wrong
     * element shows up only when code that reads widgets casts it.
     */
    public static void injectActivityList(MainActivity instance, List value) {
        instance.widgets = value;
    }

    /**
     * LanviTec itself and LanviTecBinding are kept in two fields, lanviTec and lanviTecBinding,
     * and each is set by its own method.
     */
    public static void injectLanviTec(MainActivity instance, LanviTec value) {
        instance.lanviTec = value;
    }

    public static void injectJsonParser(MainActivity instance, JsonParser value) {
        instance.jsonParser = value;
    }

    public static void injectConnectivityObserver(MainActivity instance, ConnectivityObserver value) {
        instance.connectivityObserver = value;
    }

    public static void injectIxbeNiaBinding(MainActivity instance, IxbeNiaBinding value) {
        instance.ixbeNiaBinding = value;
    }
}
