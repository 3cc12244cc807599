/*
 * Hosts the game engine activity and connects it to the app's native services. onCreate first runs
 * the engine superclass's creation, then fills the lateinit bindings through engineComponent and
 * wires up views, navigation, the loading screen and display obstructions; the getters and engine
 * callbacks below depend on that injection having happened. Engine pausing is counted in
 * pauseDepth: lifecycle callbacks, the loading screen and LanviTec each add or release requests,
 * and the superclass engine is paused on the first request and resumed when the count returns to
 * zero. Most public overrides are calls from the engine that log a breadcrumb and then hand off to
 * FelisLocator, a binding, or a UI-thread callback that navigates or replies through
 * engineMessenger.
 */
package com.ixtenix.felis

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.R
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.lanvitec.LanviTecBinding
import com.ixtenix.engine.exception.EngineException
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.installedapps.InstalledAppsBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.ixbenia.IxbeNiaBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.engine.notifications.NotificationBinding
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.aas.FelisZenvaRio
import com.ixtenix.felis.ads.Ads
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.buildEncodedQuery
import com.ixtenix.felis.core.R as CoreR
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.compat.ConfigCompat
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.info.AppGameEngine
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.core.inlineinstall.InlineInstallHelper
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.preferences.FelisSharedPreferencesFactory
import com.ixtenix.felis.core.session.SessionHelper
import com.ixtenix.felis.core.util.queryIntentActivitiesCompat
import com.ixtenix.felis.core.util.PlayStoreChecks
import com.ixtenix.felis.lanvitec.api.LanviTec
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import com.ixtenix.felis.largescreen.api.LargeScreenActivityHandler
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.share.Share
import com.ixtenix.felis.ui.image.FelisImageLoader
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.videogallery.core.FelisVideoGallery
import com.ixtenix.felis.widget.Widget
import com.squareup.moshi.Types
import app.privatra.LanviTecConfig
import app.screen.ServiceLocator
import app.navigation.destinations.Destination
import app.navigation.destinations.NavigationFactory
import app.di.EngineComponent
import app.di.EngineComponentApi
import imageloading.ImageLoaderFactory
import immersive.ImmersiveMode
import kotlinx.coroutines.launch
import app.launcher.UriOpener
import app.logging2.Logger3
import app.logging2.NameRegistry
import app.navigation.binding.BannerAdNavigationListener
import app.orientation.OrientationHandlingActivity
import app.orientation.OrientationHelper
import org.json.JSONException
import org.json.JSONObject
import app.startup.StartupInitializer
import app.events.SingleServiceLoader
import app.ui.ActivityNavigator
import app.ui.restoreTaskIfNeeded
import unnamed.VideoGalleryUtils
import java.lang.reflect.ParameterizedType

/**
 * Besides the engine base class, implements the engine's legacy binding contract and orientation
 * handling, and the overrides below are what the engine calls into. Most fields are lateinit and
 * are filled by engineComponent.injectMainActivity during onCreate, so reading one of them, or
 * calling a getter that returns one, before that point throws
 * UninitializedPropertyAccessException.
 */
open class MainActivity :
    EngineActivity(),
    LegacyEngineBinding,
    OrientationHandlingActivity {

        /**
         * Built on first access and reused after that; onCreate reaches it early, to get the
         * obstructions controller. The same activity instance fills all four activity arguments of
         * the factory.
         */
        val engineComponent: EngineComponentApi by lazy {
            EngineComponent.factory().create(applicationContext, this, this, this, this)
        }
        internal lateinit var engineMessenger: EngineMessengerApi
        internal lateinit var inventoryBinding: InventoryBinding
        internal lateinit var billingBinding: BillingBinding
        internal lateinit var loadingScreenBinding: LoadingScreenBinding
        internal lateinit var talkbackBinding: TalkbackBinding
        internal lateinit var _userSupportBinding: UserSupportBinding
        internal lateinit var widgets: List<Widget>
        internal lateinit var displayObstructionsBinding: DisplayObstructionsBinding
        internal lateinit var authenticationBinding: AuthenticationBinding
        internal lateinit var gameCenterBinding: GameCenterBinding
        internal lateinit var userStateBinding: UserStateBinding
        internal lateinit var notificationBinding: NotificationBinding
        internal lateinit var complianceBinding: ComplianceBinding
        internal lateinit var countryManagerBinding: CountryManagerBinding
        internal lateinit var fileManagerBinding: FileManagerBinding
        internal lateinit var permissionsBinding: PermissionsBinding
        internal lateinit var installedAppsBinding: InstalledAppsBinding
        internal lateinit var changeableIconBinding: ChangeableIconBinding
        internal lateinit var lanviTecBinding: LanviTecBinding
        internal lateinit var ixbeNiaBinding: IxbeNiaBinding
        /**
         * Nullable and exposed as a plain JVM field rather than through a property accessor; every
         * use here goes through ?., so a null value just skips the LanviTec steps in onCreate and
         * onResume.
         */
        @JvmField
        internal var lanviTec: LanviTec? = null

        /**
         * Set from FelisLocator at the very start of onCreate, because the engine and Felis
         * creation steps are wrapped in its spans; unlike most fields here, it is not injected.
         */
        private lateinit var performanceTracker: PerformanceTracker
        internal lateinit var appStateMetadataTracker: AppStateMetadataTracker
        /**
         * Injected in runFelisOnCreate, which is why onCreate calls screenMetadataTracker.onCreate
         * only after that step.
         */
        internal lateinit var screenMetadataTracker: ScreenMetadataTracker

        internal lateinit var analytics: AnalyticsStore
        internal lateinit var adsManager: Ads
        internal lateinit var bannerHostContainer: RelativeLayout
        private lateinit var displayObstructions: ObstructionsController
        private lateinit var mainView: ConstraintLayout
        /**
         * Read once from a boolean resource on first use; when true, the banner container gets no
         * left or right safe-area margin in setupBannerSafeArea.
         */
        private val alignBannersCenter by lazy {
            resources.getBoolean(CoreR.bool.felis_inventory_align_banners_absolute_center)
        }
        /**
         * Filled by parseNativeHtmlArray from a string-array resource, mapping a dialog key to the
         * page opened for it; read by showNativeHtmlDialog.
         */
        private val nativeHtmlMap = mutableMapOf<String, String>()
        internal lateinit var billing: Billing
        internal lateinit var navigation: Navigation
        internal lateinit var jsonParser: JsonParser
        /**
         * The Map<String, Any> type handed to jsonParser so that parseJsonMap gets back a map of
         * arbitrary JSON values; built once, lazily.
         */
        val jsonMapType: ParameterizedType by lazy {
            Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java)
        }
        internal lateinit var largeScreenHandler: LargeScreenActivityHandler
        internal lateinit var immersiveMode: ImmersiveMode
        internal lateinit var share: Share

        internal lateinit var navigationEngineHandler: BannerAdNavigationListener

        internal lateinit var connectivityObserver: ConnectivityObserver

        /**
         * Set when window focus is gained while the engine is paused; the focus change
         * is passed on once the engine is resumed.
         */
        private var focusRestorePending = false

        /**
         * Number of outstanding pause requests.
         */
        private var pauseDepth = 0

        /**
         * A getter, so NameRegistry.interned is called each time a breadcrumb is reported; its
         * name is the tag used in those breadcrumbs.
         */
        private val logMarker: Logger3
            get() = NameRegistry.interned("MainActivity")

        /**
         * The get and require methods below expose injected fields, and each throws
         * UninitializedPropertyAccessException if called before the injection in onCreate.
         */
        fun getEngineMessenger(): EngineMessengerApi = engineMessenger

        fun getInventoryBinding(): InventoryBinding = inventoryBinding

        fun getBillingBinding(): BillingBinding = billingBinding

        fun getLoadingScreenBinding(): LoadingScreenBinding = loadingScreenBinding

        fun getTalkbackBinding() = talkbackBinding

        fun requireUserSupportBinding(): UserSupportBinding = _userSupportBinding

        fun getWidgets(): List<Widget> = widgets

        fun getDisplayObstructionsBinding(): DisplayObstructionsBinding = displayObstructionsBinding

        fun getAuthenticationBinding(): AuthenticationBinding = authenticationBinding

        fun getGameCenterBinding(): GameCenterBinding = gameCenterBinding

        fun requireUserStateBinding(): UserStateBinding = userStateBinding

        fun getNotificationBinding(): NotificationBinding = notificationBinding

        fun getComplianceBinding(): ComplianceBinding = complianceBinding

        fun getCountryManagerBinding(): CountryManagerBinding =
            countryManagerBinding

        fun getFileManagerBinding(): FileManagerBinding = fileManagerBinding

        fun getPermissionsBinding(): PermissionsBinding = permissionsBinding

        fun getInstalledAppsBinding(): InstalledAppsBinding = installedAppsBinding

        fun getChangeableIconBinding(): ChangeableIconBinding =
            changeableIconBinding

        fun getLanviTecBinding(): LanviTecBinding = lanviTecBinding

        /**
         * Called at the end of onCreate; does nothing while lanviTec is null.
         */
        private fun showLanviTec() {
            lanviTec?.load(this)
        }

        /**
         * Entries are read as "key,value". Kotlin's split keeps trailing empty pieces, so
         * dropLastWhile removes them first: "help,page," gives [help, page] and is kept, while
         * "a,b,c" gives three pieces and is skipped, as is an entry with no comma. A later entry
         * with the same key overwrites the earlier one. Any exception, such as a missing resource,
         * is caught into the returned Result instead of being thrown.
         */
        fun parseNativeHtmlArray(): Result<Unit> = runCatching {
            for (item in resources.getStringArray(CoreR.array.felis_native_html_array)) {
                val matchingArray = item.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (matchingArray.size == 2) {
                    nativeHtmlMap[matchingArray[0]] = matchingArray[1]
                }
            }
        }

        /**
         * Opens the launcher home screen on top of this task. The activity is not finished, so the
         * app stays in the background. Used by the back-press handler and by pauseToHome.
         */
        fun goToHomeScreen() {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }

        /**
         * Parses a JSON object string into a Map. Null or empty input yields null. */
        private fun parseJsonMap(data: String?): Map<String, Any>? {
            // Precondition: non-empty data must be JSON object text, since the parser's result is
            // cast to a map.
            return if (data.isNullOrEmpty()) {
                null
            } else {
                jsonParser.fromJson(jsonMapType, data) as Map<String, Any>?
            }
        }

        fun getBilling(): Billing = billing

        fun getNavigation(): Navigation = navigation

        fun getJsonParser(): JsonParser = jsonParser

        fun getLargeScreenHandler(): LargeScreenActivityHandler = largeScreenHandler

        fun getImmersiveMode(): ImmersiveMode = immersiveMode

        fun getShare(): Share = share

        fun getAnalytics(): AnalyticsStore = analytics

        fun getNavigationEngineHandler(): BannerAdNavigationListener = navigationEngineHandler

        fun getAppStateMetadataTracker(): AppStateMetadataTracker = appStateMetadataTracker

        fun getScreenMetadataTracker(): ScreenMetadataTracker = screenMetadataTracker

        fun getConnectivityObserver(): ConnectivityObserver = connectivityObserver

        fun getBannerHostContainer(): RelativeLayout = bannerHostContainer

        /**
         * Runs only the engine superclass's onCreate, after a breadcrumb, so that onCreate can
         * time it in its own span, apart from the Felis setup.
         */
        private fun runGameOnCreate(savedInstanceState: Bundle?) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onCreate (engine part)")
            super.onCreate(savedInstanceState)
        }

        private fun runFelisOnCreate(savedInstanceState: Bundle?) {

            // Injection has to come first, because every later step in this method reads fields
            // that it fills.
            performanceTracker.trackSpan("ActivityDepInjection") { initActivityDependencies() }
            // Registered with this activity as lifecycle owner, so it is active only while the
            // activity is at least started; the handler sends back presses to the home screen.
            onBackPressedDispatcher.addCallback(this, OnBackPressedHandler(this))

            // The !! turns a layout without this view id into a NullPointerException here, before
            // any view wiring is done.
            mainView = findViewById<ConstraintLayout>(R.id.felis_main_view)!!

            with(window) {
                // Registers no surface callback and sets an opaque RGBX_8888 pixel format on the
                // window before immersive mode attaches to the main view.
                takeSurface(null)
                setFormat(PixelFormat.RGBX_8888)
                immersiveMode.attach(mainView)
            }

            // The lambda calls super.setRequestedOrientation through applyRequestedOrientation.
            // That way, orientations chosen by the large-screen handler are not passed through its
            // applyOrientation mapping a second time, as the setRequestedOrientation override
            // would do.
            largeScreenHandler.onCreate { orientation: Int -> this.applyRequestedOrientation(orientation) }

            navigation.attachToContainer(
                findViewById<ViewGroup>(R.id.felisNavigationPlaceholder)!!,
                R.id.loadingScreenPlaceholder,
            )
            // Listener registration is tied to this activity's lifecycle; navigationEngineHandler
            // receives the navigation state changes.
            navigation.addOnStateChangeListener(this, navigationEngineHandler)
            FelisImageLoader.clearMemoryOnNavigationClosed(this, navigation, ImageLoaderFactory())
            displayObstructions.attachView(mainView)

            SessionHelper.onMainActivityCreate(this, lifecycleScope)

            permissionsBinding.attachActivity(this)

            // Two pause requests are added so that the engine stays paused until both are
            // released: one by the loading screen's whenReady callback below, and one by the first
            // onResume through resumeFelisCallback. pauseDepth goes from 0 to 2, and only the
            // first of the two calls reaches super.pause.
            pause()
            pause()

            val lorneTia = engineComponent.lorneTia()

            // The loading screen is attached with the same lorneTia instance whose readiness
            // releases one of the engine pause requests.
            loadingScreenBinding.attachToActivity(this, lorneTia)

            lorneTia.whenReady { resumeEngine() }

            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onCreate (native part)")
            SingleServiceLoader.loadSingle()

            // The video gallery tracker follows this activity's lifecycle, and the ready listener
            // forwards availability changes to the engine as messages.
            FelisVideoGallery.tracker.observeLifecycle(lifecycle)
            FelisVideoGallery.addAvailableListener(this, this, VideoGalleryReadyListener(this))

            installedAppsBinding.onCreate()
            restoreTaskIfNeeded(savedInstanceState)
            // A deep link in the launch intent goes to the viewer service, as in onNewIntent.
            ServiceLocator.handleIntent(this, intent)

            // Started last because it reads bannerHostContainer and displayObstructions; the
            // collection itself runs only while the activity is started.
            setupBannerSafeArea()
        }

        /**
         * Fills the lateinit fields of this activity from engineComponent.
         */
        private fun initActivityDependencies() {
            engineComponent.injectMainActivity(this)
        }

        /**
         * Sets the orientation without the large-screen mapping that the setRequestedOrientation
         * override applies.
         */
        private fun applyRequestedOrientation(orientation: Int) {
            super.setRequestedOrientation(orientation)
        }

        /**
         * resumeEngine and pauseEngine go through the counted resume and pause, unlike
         * pauseEngineCallback, which calls the superclass directly.
         */
        private fun resumeEngine() {
            resume()
        }

        private fun pauseEngine() {
            pause()
        }

        /**
         * These four call the engine superclass's lifecycle methods so that the overrides can wrap
         * them in performance spans.
         */
        private fun pauseGameCallback() {
            super.onPause()
        }

        private fun resumeGameCallback() {
            super.onResume()
        }

        private fun startGameCallback() {
            super.onStart()
        }

        private fun stopGameCallback() {
            super.onStop()
        }

        /**
         * Builds the exception from the engine's message and stack strings and throws it on the
         * calling thread.
         */
        private fun throwEngineException(message: String, stackTrace: Array<String>) {
            throw EngineException.getEngineException(message, stackTrace)
        }

        private fun shareTextCallback(title: String?, body: String) {
            share.shareText(title, body)
        }

        /**
         * A boolean resource chooses between an in-app web view destination and handing the parsed
         * URI to UriOpener, which opens it outside the app.
         */
        private fun openUrlCallback(url: String) {
            if (resources.getBoolean(CoreR.bool.felis_open_urls_internally)) {
                NavigationFactory.getNavigation(this).navigate(
                    Destination.WebViewDestination(
                        url = url,
                        sourceVendorId = Destination.DEFAULT_VALUE,
                    ),
                    null,
                )
            } else {
                UriOpener.openUri(this, Uri.parse(url))
            }
        }

        /**
         * If no page is registered for the key, nothing is opened and the engine is told the
         * dialog was cancelled, so it is not left waiting. The orientation is applied only as
         * orientationWhenLock on the web view destination.
         */
        private fun showNativeHtmlDialog(htmlDialogKey: String, orientation: Int) {
            nativeHtmlMap[htmlDialogKey]?.let { url ->
                NavigationFactory.getNavigation(this).navigate(
                    Destination.WebViewDestination(
                        url = url,
                        sourceVendorId = Destination.DEFAULT_VALUE,
                        orientationWhenLock = orientation,
                    ),
                    null,
                )
            } ?: run {
                engineMessenger.send("NativeInterface", "_NativeDialogCancelled", "")
            }
        }

        /**
         * Opens the testing tools destination; reached from showSettingsActivity on the UI thread.
         */
        private fun openSettingsCallback() {
            NavigationFactory.getNavigation(this).navigate(Destination.TestingToolsDestination, null)
        }

        /**
         * Sends logs with no attached exception.
         */
        private fun sendLogsCallback() {
            FelisErrorReporting.sendLogs(null, false, this)
        }

        /**
         * Tells the engine a native dialog was cancelled; this is the same message
         * showNativeHtmlDialog sends for an unknown key.
         */
        private fun notifyDialogCancelled() {
            engineMessenger.send("NativeInterface", "_NativeDialogCancelled", "")
        }

        /**
         * Only a premium product sends the close message, with a null extraData sent as an empty
         * string. Any other product sends nothing.
         */
        private fun notifyFullscreenVideoClosed(productId: String?, extraData: String?) {
            if (VideoGalleryUtils.isPremiumProduct(productId)) {
                engineMessenger.send("NativeInterface", "_OnFullscreenVideoClose", extraData ?: "")
                FelisVideoGallery.state
            }
        }

        /**
         * Order matters here. performanceTracker must be set before any trackSpan call, and
         * displayObstructions must exist before runFelisOnCreate attaches its view. An
         * "AppLoading" measurement that is still running is closed here. Then the engine is
         * created, ActivityNavigator is attached and the Felis setup runs; trackers injected
         * during that setup are used only after it.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            performanceTracker = FelisLocator.performanceTracker
            FelisLocator.deviceTime.observeLifecycle(this.lifecycle)

            displayObstructions = engineComponent.obstructions()
            // release is called on the newly obtained controller before any view is attached to
            // it.
            displayObstructions.release()

            if (performanceTracker.isTracking("AppLoading")) {
                performanceTracker.endTracking("AppLoading")
            }

            performanceTracker.trackSpan("OnCreateGame") { runGameOnCreate(savedInstanceState) }
            ActivityNavigator.attach(this)
            performanceTracker.trackSpan("OnCreateFelis") { runFelisOnCreate(savedInstanceState) }

            showLanviTec()
            screenMetadataTracker.onCreate(this)
            appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.ACTIVITY_CREATED)
        }

        /**
         * The engine pause runs before the Felis part, which adds a pause request, clears the
         * lock-screen flags and reports the paused state.
         */
        override fun onPause() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onPause")
            performanceTracker.trackSpan("OnPauseGame") { pauseGameCallback() }
            performanceTracker.trackSpan("OnPauseFelis") { pauseFelisCallback() }
        }

        override fun onResume() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onResume")
            // Paired with SessionHelper.onDialogDismissed in pauseFelisCallback.
            SessionHelper.onDialogShown()
            // When LanviTec handles the back state, it returns true and one extra pause request is
            // added. The resumeEngine lambda passed to it releases that request when invoked,
            // which keeps pauseDepth balanced.
            if(lanviTec?.handleBack { resumeEngine() } == true) pause()

             // ===== ENGINE-SPECIFIC RESUME =====
            performanceTracker.trackSpan("OnResumeGame") {
                resumeGameCallback()
            }
            // ===== STANDARD APP RESUME =====
            performanceTracker.trackSpan("OnResumeFelis") { resumeFelisCallback() }
        }

        override fun onDestroy() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onDestroy")
            // Blocks until pending writes from the wrapped preferences have finished, so they are
            // done before the activity is torn down.
            FelisSharedPreferencesFactory.getFactory(applicationContext).awaitAllWrites()
            super.onDestroy()
        }

        /**
         * Every preferences file opened through this activity is wrapped by the Felis factory,
         * which is what awaitAllWrites in onDestroy later waits on.
         */
        override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
            val factory = FelisSharedPreferencesFactory.getFactory(applicationContext)
            val sharedPreferences = super.getSharedPreferences(name, mode)
            return factory.wrap(name, sharedPreferences)
        }

        /**
         * Promo news, the large-screen handler and the loading screen see the new configuration
         * before the engine superclass handles it; the screen metadata tracker is updated
         * afterwards.
         */
        override fun onConfigurationChanged(newConfig: Configuration) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onConfigurationChanged")
            inventoryBinding.getPromoNews().onConfigurationChanged(newConfig)
            largeScreenHandler.onConfigurationChanged()
            loadingScreenBinding.onLayoutChanged()
            super.onConfigurationChanged(newConfig)
            screenMetadataTracker.onConfigurationChanged()
        }

        /**
         * Under Unity, gaining focus while the activity is not active and a pause request is
         * outstanding is held in focusRestorePending instead of being passed to the superclass.
         * Losing focus, or any other case, clears the flag and passes the change on at once.
         * Immersive mode is told about every change either way.
         */
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            // Focus gained while the engine is paused is passed on from resume()
            if (hasFocus && FelisLocator.environmentInfo.gameEngine == AppGameEngine.UNITY && !isActive() && pauseDepth > 0) {
                focusRestorePending = true
            } else {
                focusRestorePending = false
                super.onWindowFocusChanged(hasFocus)
            }
            immersiveMode.onWindowFocusChanged(hasFocus)
        }

        /**
         * Pause requests are counted; the engine is paused on the first one.
         */
        override fun pause() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "pauseEngine")
            // Example: two pause calls leave pauseDepth at 2 and call super.pause only once.
            pauseDepth++
            if (pauseDepth == 1) {
                super.pause()
            }
        }

        /**
         * Releases one pause request; the engine is resumed once none are left.
         */
        override fun resume() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "resumeEngine")
            // A resume with nothing outstanding leaves pauseDepth at 0 and still reaches
            // super.resume below. Continuing the example, the first resume takes 2 to 1 and does
            // nothing else, and the second takes it to 0.
            if (pauseDepth > 0) {
                pauseDepth--
            }
            if (pauseDepth == 0) {
                // A deferred focus gain is passed to the superclass before the engine resumes, and
                // only once.
                if (focusRestorePending) {
                    focusRestorePending = false
                    super.onWindowFocusChanged(true)
                }
                super.resume()
            }
        }

        public override fun openUrl(url: String) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "openUrl")
            // A query parameter "id", such as "?id=com.example.app", is recorded as an install
            // before the URL is opened. A non-hierarchical URI such as "mailto:" has no query, so
            // nothing is recorded for it.
            val uri = Uri.parse(url)
            val id = if (uri.isHierarchical) uri.getQueryParameter("id") else null
            id?.let { FelisLocator.installDetector.detectAppInstall(it) }
            // The install check runs on the calling thread. Opening happens on the UI thread,
            // immediately if the call is already on it.
            runOnUiThread { openUrlCallback(url) }
        }

        public override fun getLibraryVersion(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getLibraryVersion")
            return FelisLocator.environmentInfo.libraryVersion
        }

        public override fun getPlatform(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPlatform")
            return FelisLocator.environmentInfo.platform
        }

        public override fun getAppVersion(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppVersion")
            return FelisLocator.environmentInfo.appVersion
        }

        public override fun getAppBuild(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppBuild")
            return FelisLocator.environmentInfo.appVersion
        }

        public override fun getInAppEventData(): String {
            // Returns the viewer service's name for this activity, or "{}" when there is no viewer
            // service.
            return (ServiceLocator.getViewerServiceFor(this)?.name ?: "{}")
        }

        public override fun getAppToken(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppToken")
            return FelisLocator.environmentInfo.appToken
        }

        public override fun getAppLocale(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppLocale")
            return FelisLocator.environmentInfo.localeCode
        }

        /**
         * The package: URI opens the system settings page for this app, and FLAG_ACTIVITY_NEW_TASK
         * starts it in its own task.
         */
        public override fun openAppInfoDialog() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "openAppInfoDialog")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        /**
         * Declared so that Java callers of these country-code methods must handle
         * InterruptedException thrown by the binding.
         */
        @Throws(InterruptedException::class)
        public override fun getUserCountryCodeOverride(): String {
            return countryManagerBinding.getUserCountryCodeOverride()
        }

        public override fun setUserCountryCodeOverride(countryCode: String) {
            countryManagerBinding.setUserCountryCodeOverride(countryCode)
        }

        public override fun getCompactAppName(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCompactAppName")
            return FelisLocator.environmentInfo.appName
        }

        public override fun getCountryCode(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCountryCode")
            return FelisLocator.environmentInfo.countryCode
        }

        /**
         * Checks the device feature named "camera".
         */
        public override fun checkCameraHardware(): Boolean {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "checkCameraHardware")
            val deviceInfo = FelisLocator.environmentInfo.deviceInfo
            return deviceInfo.hasFeature("camera")
        }

        /**
         * Maps the network type to an integer for the engine: Wi-Fi is 2, cellular is 1 and no
         * network (null) is 0. The when has no else branch, so adding another network type stops
         * this from compiling until it is mapped.
         */
        public override fun getInternetConnectionType(): Int {
            val networkType = FelisLocator.networkUtils.connectivityObserver.getNetworkType()
            return when (networkType) {
                ConnectivityObserver.NetworkType.Wifi -> 2
                ConnectivityObserver.NetworkType.Cellular -> 1
                null -> 0
            }
        }

        /**
         * Calls stop on the messenger, then registers a listener that sends reachability to the
         * engine as "true" or "false". Each call registers another listener, so calling this twice
         * sends every change twice.
         */
        public override fun readyToReceiveMessages() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "readyToReceiveMessages")
            engineMessenger.stop()
            connectivityObserver.addListener(
                object : ConnectivityObserver.OnNetworkAvailableListener {
                    override fun onNetworkAvailable() {
                        engineMessenger.send(
                            "NativeInterface",
                            "_OnInternetReachabilityChange",
                            true.toString(),
                        )
                    }

                    override fun onNetworkLost() {
                        engineMessenger.send(
                            "NativeInterface",
                            "_OnInternetReachabilityChange",
                            false.toString(),
                        )
                    }
                }
            )
        }

        public override fun getGplay(): Boolean {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getGplay")
            // True when the app carries the Play Store signature, as checked by PlayStoreChecks.
            return PlayStoreChecks.hasPlayStoreSignature(this)
        }

        public override fun isQuitAdEnabled(): Boolean {
            // True while any pause request is outstanding.
            return pauseDepth > 0
        }

        public override fun showSettingsActivity() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "showSettingsActivity")
            runOnUiThread { openSettingsCallback() }
        }

        /**
         * The exception is thrown inside runOnUiThread. If this is called on the UI thread, the
         * exception reaches the caller at once. Otherwise this method returns, and the throw
         * happens later on the main thread, where nothing here catches it.
         */
        public override fun dispatchException(
            msg: String,
            stackTrace: Array<String>
        ) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "dispatchException")
            runOnUiThread {
                throwEngineException(
                    msg,
                    stackTrace
                )
            }
        }

        /**
         * Unlike dispatchException, the exception is built but not thrown; it is handed to error
         * reporting, which sends the logs.
         */
        public override fun saveAndSendStackTrace(message: String, stackTrace: Array<String>) {
            FelisErrorReporting.sendLogs(EngineException.getEngineException(message, stackTrace), false, this@MainActivity)
        }

        /**
         * Called when the Unity back button is pressed or a quit button in a game is pressed.
         */
        public override fun applicationQuit() {
            // While sign-in is required, quitting is ignored and the activity stays as it is.
            if (AuthenticationDelegate.isSignInRequired(this)) {
                return
            }

            // If the kill-on-quit resource is set, every activity in this task is finished.
            // Otherwise the home screen is opened and the app only moves to the background.
            if (resources.getBoolean(CoreR.bool.felis_kill_app_on_quit)) {
                finishAffinity()
                return
            }

            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
        }

        /**
         * Called when pause button is pressed.
         */
        override fun pauseToHome() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "pauseToHome")
            // Posted to the UI thread before leaving for the home screen.
            runOnUiThread { goHomeCallback() }
        }

        private fun goHomeCallback() {
            goToHomeScreen()
        }

        public override fun canSendEmail(): Boolean {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "canSendEmail")
            // A sample mailto intent is used only to check resolution; the result is true when at
            // least one installed activity can handle it. Nothing is sent.
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("mailto:test@test.com?subject=test&body=test")
            )
            val matchingActivities = packageManager.queryIntentActivitiesCompat(intent, 0)
            return matchingActivities.isNotEmpty()
        }

        /**
         * The recipient, subject, data and file arguments are not used; the call only starts the
         * Felis log-sending flow on the UI thread.
         */
        public override fun startSendingLogsViaEmail(
            recipientEmail: String?,
            subjectLine: String?,
            dataToSend: String?,
            files: Array<String?>?,
        ) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "startSendingLogsViaEmail")
            runOnUiThread { sendLogsCallback() }
        }

        public override fun reportNonFatalError(message: String, stackTrace: Array<String>) {
            // Non-fatal reports wrap the engine's message and stack strings in an EngineException;
            // the Throwable overload further down passes an exception on directly.
            FelisErrorReporting.reportNonFatalError(EngineException.getEngineException(message, stackTrace))
        }

        public override fun getCommonQueryParamsString(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCommonQueryParamsString")
            // A missing uid is passed as the literal text "null". The generated parameters are
            // encoded into a single query string, while getCommonQueryParams below builds the same
            // parameters as JSON.
            val uid = FelisLocator.environmentInfo.uid ?: "null"
            return FelisLocator.networkUtils
                .commonQueryParamsProvider
                .generateParams(null, uid)
                .buildEncodedQuery()
        }

        public override fun openApp(packageName: String): Boolean {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "openApp")
            // True only when startActivity returns without throwing; any exception during the
            // lookup or the start is caught by runCatching and gives false.
            return runCatching {
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                startActivity(intent)
            }.isSuccess
        }

        public override fun getBuildTimestamp(): Long {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getBuildTimestamp")
            return FelisLocator.environmentInfo.buildTimestamp
        }

        public override fun onExitParentalMode() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onExitParentalMode")
            // Entering and leaving parental mode set the analytics parental flag to true and false
            // respectively.
            analytics.setParentalMode(false)
        }

        public override fun onEnterParentalMode() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onEnterParentalMode")
            analytics.setParentalMode(true)
        }

        public override fun nativeLogging(enable: Boolean) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "nativeLogging")
            // no-op
        }

        public override fun getCommonQueryParams(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCommonQueryParams")
            val uid = FelisLocator.environmentInfo.uid ?: "null"
            val map = FelisLocator.networkUtils
                .commonQueryParamsProvider
                .generateParams(null, uid)
            return try {
                // Each parameter is put into a JSON object; a JSONException from put gives "{}"
                // instead.
                JSONObject().apply { map.forEach { (key, value) -> put(key, value) } }.toString()
            } catch (e: JSONException) {
                "{}"
            }
        }

        public override fun getWebQueryParamsString(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getWebQueryParamsString")
            // Uses the web query parameter provider's extra parameters, encoded the same way as in
            // getCommonQueryParamsString.
            return FelisLocator.networkUtils.webQueryParamsProvider.getExtraParams()
                .buildEncodedQuery()
        }

        /**
         * Both methods initialise ServiceLocator with this activity; getFirebaseDeepLink then
         * returns null on every call.
         */
        public override fun clearFirebaseDeepLink() {
            ServiceLocator.initWithContext(this)
        }

        public override fun getFirebaseDeepLink(): String? {
            ServiceLocator.initWithContext(this)
            return null
        }

        public override fun reportBreadcrumb(message: String) {
            FelisErrorReporting.reportBreadcrumb(message)
        }

        public override fun reportBreadcrumbWithMetadata(
            message: String,
            metadataJson: String,
            type: String
        ) {
            // metadataJson must be non-empty, because parseJsonMap returns null for empty text and
            // the !! then throws NullPointerException. type must match a
            // FelisErrorReportingBreadcrumbType constant name exactly, or valueOf throws
            // IllegalArgumentException.
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                message,
                parseJsonMap(metadataJson)!!,
                FelisErrorReportingBreadcrumbType.valueOf(type)
            )
        }

        /**
         * Returns null when the device info has no controller for the given feature name.
         */
        public override fun getSystemFeatureController(feature: String): SystemFeature? {
            return FelisLocator
                .environmentInfo
                .deviceInfo
                .getSystemFeature(feature)
        }

        public override fun getBatteryInfo(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getBatteryInfo")
            // Serialises the current BatteryInfo to JSON text for the engine.
            return jsonParser.toJson(
                BatteryInfo::class.java,
                FelisLocator.environmentInfo.deviceInfo.batteryInfo
            )
        }

        /**
         * The reminder JSON is passed to the notification binding unchanged.
         */
        public override fun setReminders(jsonString: String) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "setReminders")
            notificationBinding.setReminders(jsonString)
        }

        public override fun clearReminders() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "clearReminders")
            notificationBinding.clearReminders()
        }

        public override fun launchInAppReview() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "launchInAppReview")
            StartupInitializer.initialize(this, null)
        }

        public override fun getUserAgentName(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getUserAgentName")
            // Removes the " (gzip)" marker from the stored user agent name; any other text is
            // returned as it is.
            return FelisLocator.environmentInfo.userAgentName.replace(" (gzip)", "")
        }

        /**
         * Inline install
         */
        public override fun launchInlineInstall(packageName: String, fallbackUrl: String) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "launchInlineInstall")
            // On success, the package is recorded as installed. On failure, the fallback URL goes
            // through openUrl, which also records an install if the URL has an id query parameter,
            // and a LanviTecConfig event is tracked.
            val success: Boolean = InlineInstallHelper.launch(packageName, fallbackUrl, this)
            if (success) {
                FelisLocator.installDetector.detectAppInstall(packageName)
            } else {
                openUrl(fallbackUrl)
                analytics.track(LanviTecConfig())
            }
        }

        @Deprecated("Deprecated in Java")
        public override fun openShareDialog(title: String?, body: String, link: String?) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "openShareDialog")
            // The link argument is not passed on; only the title and body are shared.
            runOnUiThread { shareTextCallback(title, body) }
        }

        public override fun showNativeHtml(htmlDialogKey: String) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "showNativeHtml")
            // The map is re-read from resources on every call, and the returned Result is ignored,
            // so a parse failure just leaves the map as it was.
            parseNativeHtmlArray()
            // The sensor variant of the current orientation is locked for the dialog: portrait
            // stays portrait, and any other orientation, including undefined, becomes landscape.
            val orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            runOnUiThread { showNativeHtmlDialog(htmlDialogKey, orientation) }
        }

        /**
         * Video gallery
         */
        public override fun onEnterVideoGallery(source: String) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onEnterVideoGallery")
            FelisVideoGallery.onEnter(source)
        }

        public override fun openVideoGallery(url: String?, source: String?) {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "openVideoGallery")

            // Cancelling tells the engine through notifyDialogCancelled. Closing a fullscreen
            // video calls notifyFullscreenVideoClosed with source as the product id, together with
            // the video's data.
            FelisVideoGallery.open(
                this,
                url,
                source,
                ::notifyDialogCancelled,
                { data: String? -> notifyFullscreenVideoClosed(source, data) },
            )
        }

        public override fun onExitVideoGallery() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onExitVideoGallery")
            FelisVideoGallery.onExit()
        }

        public override fun onGameTransition(gameClass: Int) {
            FelisZenvaRio.onGameTransition(this, gameClass)
        }

        /**
         * Adjustment methods
         */
        public override fun onUserStateRestore() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onUserStateRestore")
            // Restoring user state and adjusting it both refresh the config, with the reason
            // telling the two apart.
            FelisLocator.config.refresh(RefreshReason.UserStateRestored)
        }

        override public fun onAdjustmentChange() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onAdjustmentChange")
            FelisLocator.config.refresh(RefreshReason.UserStateAdjusted)
        }

        override public fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // The obstructions controller is notified after the superclass has attached the
            // window.
            displayObstructions.onAttachedToWindow()
        }

        public override fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding {
            return inventoryBinding.getPromoNews()
        }

        override public fun onNewIntent(intent: Intent) {
            super.onNewIntent(intent)
            // setIntent makes later getIntent calls return this intent rather than the launch
            // intent; billing receives it before the viewer service does.
            setIntent(intent)
            billing.handleIntent(intent)
            // A deep link's in-app event goes to the viewer service, which hands it to the engine.
            ServiceLocator.handleIntent(this, intent)
        }

        override public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // The result is forwarded to billing, authentication and inline install in turn, each
            // with the same request code.
            super.onActivityResult(requestCode, resultCode, data)

            billing.onActivityResult(requestCode, resultCode, data)
            AuthenticationDelegate.onActivityResult(
                this,
                requestCode,
                resultCode,
                data,
            )
            InlineInstallHelper.onActivityResult(this, requestCode, resultCode, data)
        }

        override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
            super.onTopResumedActivityChanged(isTopResumedActivity)
        }

        /**
         * Returns false when the manifest has no orientation or the mapped orientation is already
         * requested. Otherwise the manifest value is mapped by the large-screen handler and set
         * through super, which skips the mapping in the override below so that it is applied only
         * once, and true is returned.
         */
        override fun resetOrientation(): Boolean {
            largeScreenHandler.logOrientation("before resetOrientation()")
            val manifestOrientation = OrientationHelper.getManifestOrientation(this)
            var orientationChanged = false
            if (manifestOrientation != null) {
                val preferredOrientation = largeScreenHandler.applyOrientation(manifestOrientation.toInt())
                if (this.requestedOrientation != preferredOrientation) {
                    super.setRequestedOrientation(preferredOrientation)
                    orientationChanged = true
                }
            }
            largeScreenHandler.logOrientation("after resetOrientation()")
            return orientationChanged
        }

        /**
         * Every orientation request is mapped by the large-screen handler before it reaches the
         * superclass. The before and after log lines name the requested value, not the mapped one.
         */
        override fun setRequestedOrientation(requestedOrientation: Int) {
            largeScreenHandler.logOrientation("before setRequestedOrientation(${largeScreenHandler.orientationName(requestedOrientation)})")
            if (FelisLocator.environmentInfo.gameEngine == AppGameEngine.UNITY) {
                Unit
            }
            super.setRequestedOrientation(largeScreenHandler.applyOrientation(requestedOrientation))
            largeScreenHandler.logOrientation("after setRequestedOrientation(${largeScreenHandler.orientationName(requestedOrientation)})")
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            navigation.onSaveInstanceState(outState)
        }

        /**
         * FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON are cleared on every pause, so once
         * paused, the activity no longer shows over the lock screen.
         */
        private fun pauseFelisCallback() {
            @Suppress("DEPRECATION")
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            // Adds one pause request, which resumeEngine in resumeFelisCallback releases on the
            // next resume.
            pauseEngine()
            SessionHelper.onDialogDismissed()
            appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.ACTIVITY_PAUSED)
        }

        /**
         * Releases the pause request added in pauseFelisCallback. Under Unity, if requests are
         * still outstanding afterwards, super.pause is called directly, so the engine is paused
         * again without changing pauseDepth; the main view's parent is asked to lay out again and
         * the view is raised to elevation 1. Billing is reattached to this activity on every
         * resume.
         */
        private fun resumeFelisCallback() {
            immersiveMode.onResume()
            resumeEngine()
            if (pauseDepth > 0 && FelisLocator.environmentInfo.gameEngine == AppGameEngine.UNITY) {
                performanceTracker.trackSpan("PauseEngineOnResume", this::pauseEngineCallback)
            }
            billing.attachActivity(this)
            if (FelisLocator.environmentInfo.gameEngine == AppGameEngine.UNITY) {
                mainView.parent.requestLayout()
                mainView.elevation = 1f
            }
            appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.ACTIVITY_RESUMED)
        }

        private fun pauseEngineCallback() {
            super.pause()
        }

        /**
         * Reports the started state before the engine superclass's onStart runs.
         */
        override fun onStart() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onStart")
            appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.ACTIVITY_STARTED)
            performanceTracker.trackSpan("OnStartGame", this::startGameCallback)
        }

        override fun onStop() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onStop")
            appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.ACTIVITY_STOPPED)
            // Widgets are stopped before the engine superclass's onStop runs.
            getWidgets().forEach { it.onStop() }
            performanceTracker.trackSpan("OnStopGame", this::stopGameCallback)
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            // Escape in any key action, and Back only on key down, are consumed while navigation
            // has a back stack, so neither reaches the superclass or the back dispatcher. The Back
            // key-up and all other keys go through normally.
            if (((event.keyCode == KeyEvent.KEYCODE_ESCAPE) || ((event.keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_DOWN))) && (navigation.hasBackStack())
            ) {
                return true
            }
            return super.dispatchKeyEvent(event)
        }

        private fun setupBannerSafeArea() {
            lifecycleScope.launch {
                // repeatOnLifecycle cancels the collection when the activity stops and restarts it
                // on start, so margins are updated only while the activity is started.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Keeps the banner container clear of display obstructions.
                    displayObstructions.observeObstructions().collect { safeArea ->
                        val container = getBannerHostContainer()
                        val params = container.layoutParams as ConstraintLayout.LayoutParams

                        // Horizontal insets are skipped when banners are centred absolutely
                        val left = if (alignBannersCenter) 0 else safeArea.left
                        // Example: a safe area of left 40, top 80, right 0 and bottom 20 gives
                        // margins of 40, 80, 0 and 20, or 0, 80, 0 and 20 when banners are
                        // centred. Top and bottom are always applied.
                        val right = if (!alignBannersCenter) safeArea.right else 0

                        params.setMargins(
                            left,
                            safeArea.top,
                            right,
                            safeArea.bottom
                        )

                        // Assigning the params back makes the container lay out again with the new
                        // margins.
                        container.layoutParams = params
                    }
                }
            }
        }

        override fun getInternalStoragePath(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getInternalStoragePath")
            return FelisLocator.environmentInfo.internalStoragePath
        }

        override fun afterFirstRoomSceneLoad() {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "afterFirstRoomSceneLoad")
            // Forwards the first room scene load to promo news.
            inventoryBinding.getPromoNews().onFirstRoomSceneLoaded()
        }

        override fun reportNonFatalError(exception: Throwable) {
            FelisErrorReporting.reportNonFatalError(exception)
        }

        override fun addErrorReportingMetadata(section: String, key: String, metadata: String) {
            FelisErrorReporting.addMetadata(section, key, metadata)
        }

        public override fun addErrorReportingMetadata(section: String, metadataJson: String) {
            // Same precondition as reportBreadcrumbWithMetadata: an empty metadataJson makes the
            // !! throw.
            FelisErrorReporting.addMetadata(section, parseJsonMap(metadataJson)!!)
        }

        public override fun loadGridData(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "loadGridData")
            // Returns the raw config data, timed under the "LoadGridData" span.
            return performanceTracker.trackSpan("LoadGridData") { ConfigCompat.getRawData() }
        }

        public override fun logExternalAnalyticsEvent(eventName: String, eventData: String?) {
            // A null or empty eventData is sent as a null map; otherwise it must be JSON object
            // text.
            analytics.setMetadata(
                app.analytics2.AnalyticsEvent.GameEvent(eventName, parseJsonMap(eventData))
            )
        }

        /**
         * Stores serialised event bytes with analytics unchanged; the array variant below stores
         * several at once.
         */
        override fun addBqEvent(data: ByteArray) {
            analytics.storeBatch(data)
        }

        override fun addBqEvents(data: Array<ByteArray>) {
            analytics.storeBatches(data)
        }

        public override fun getPublisherId(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPublisherId")
            return FelisLocator.environmentInfo.publisherId
        }

        public override fun getPromoLibraryVersion(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPromoLibraryVersion")
            return FelisLocator.environmentInfo.libraryVersion
        }

        /**
         * Builds "prefix|playerId", or "prefix|second|playerId" when the second prefix resource is
         * non-empty. For example, prefix P, no second prefix and player 42 give "P|42". A null or
         * empty player id gives null, and an empty first prefix makes require throw
         * IllegalArgumentException.
         */
        public override fun getRestoreId(): String? {
            val playerId = getAuthentication().playerId
            if (playerId?.isNotEmpty() == true) {
                val prefix = getString(CoreR.string.felis_restore_id_prefix)
                val prefixSecond = getString(CoreR.string.felis_restore_id_second_prefix)
                require(prefix.isNotEmpty()) { "invalid restore id prefix: $prefix" }
                return if (prefixSecond.isEmpty()) {
                    "$prefix|$playerId"
                } else {
                    "$prefix|$prefixSecond|$playerId"
                }
            }
            return null
        }

        /**
         * Returns the app base URL from service discovery.
         */
        override fun getServerBaseUrl(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getServerBaseUrl")
            return FelisLocator.networkUtils.serviceDiscovery.appBaseUrl
        }

        /**
         * These overrides hand the engine the injected bindings under the names its interface
         * uses, such as the inventory binding as the ad manager and the talkback binding as the
         * audio manager.
         */
        override fun getAdManager(): InventoryBinding {
            return getInventoryBinding()
        }

        override fun getAudioManager(): TalkbackBinding {
            return getTalkbackBinding()
        }

        override fun getAuthentication(): AuthenticationBinding {
            return getAuthenticationBinding()
        }

        override fun getGameCenter(): GameCenterBinding {
            return getGameCenterBinding()
        }

        override fun getUserSupportBinding(): UserSupportBinding {
            return requireUserSupportBinding()
        }

        override fun getFileManager(): FileManagerBinding {
            return getFileManagerBinding()
        }

        override fun getPermissions(): PermissionsBinding {
            return getPermissionsBinding()
        }

        /**
         * Read from a string resource rather than from environment info.
         */
        override fun getStoreGroup(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getStoreGroup")
            return getString(CoreR.string.felis_app_store_group)
        }

        override fun getAppLanguage(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppLanguage")
            return FelisLocator.environmentInfo.appLanguage
        }

        override fun getUserStateBinding(): UserStateBinding {
            return requireUserStateBinding()
        }

        override fun getPurchaseManagerWrapper(): BillingBinding {
            return getBillingBinding()
        }

        override fun getUid(): String? {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getUid")
            return FelisLocator.environmentInfo.uid
        }

        override fun getAppId(): String {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppId")
            return FelisLocator.environmentInfo.appId
        }

        override fun getAndroidApiVersion(): Int {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAndroidApiVersion")
            return FelisLocator.environmentInfo.deviceInfo.sdkVersion
        }

        @Throws(InterruptedException::class)
        override fun mustShowCountryCodeOverride(): Boolean {
            return countryManagerBinding.mustShowCountryCodeOverride()
        }

        override fun getLoadingScreen(): LoadingScreenBinding {
            return getLoadingScreenBinding()
        }

        override fun getHubMapPlugin(): LanviTecBinding {
            return getLanviTecBinding()
        }

        override fun getIxbeNiaPlugin(): IxbeNiaBinding {
            return ixbeNiaBinding
        }

        /**
         * Answered by the installed-apps provider for the given bundle name.
         */
        override fun isAppInstalled(appBundle: String): Boolean {
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "isAppInstalled")
            return FelisLocator.installedAppsProvider.isAppInstalled(appBundle)
        }

        override fun getChangeableIcon(): ChangeableIconBinding {
            return getChangeableIconBinding()
        }

        /**
         * Returns the binding's obstruction info text as it is.
         */
        override fun getDisplayObstructionsInfo(): String {
            return getDisplayObstructionsBinding().getDisplayObstructionsInfo()
        }

        override fun getComplianceManagerWrapper(): ComplianceBinding {
            return getComplianceBinding()
        }
    }
