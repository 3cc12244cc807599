/*
 * Gathers into one interface the engine-side calls beyond EngineBinding. These cover app and
 * device info, error reporting, analytics, sharing and URLs, state-transition hooks, and getters
 * for component bindings. Most component getters return nullable bindings, so callers must cope
 * with a missing component. The permissions, billing and compliance getters return non-null
 * values. An implementer must also satisfy the display-obstruction, notification and
 * country-manager bindings it extends.
 */
package com.ixtenix.engine

import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.ixbenia.IxbeNiaBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.lanvitec.LanviTecBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.notifications.NotificationBinding
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

/**
 * Extends four bindings, so one implementing object serves wherever any of them is expected.
 */
interface LegacyEngineBinding :
    EngineBinding,
    DisplayObstructionsBinding,
    NotificationBinding,
    CountryManagerBinding {

    /**
     * Three separate getters return query parameters as strings, common and web ones apart, so
     * each can be answered differently.
     */
    fun getCommonQueryParams(): String
    fun getCommonQueryParamsString(): String
    fun getWebQueryParamsString(): String

    fun getUserAgentName(): String
    /**
     * The result is nullable, so callers must handle a name that yields no controller.
     */
    fun getSystemFeatureController(systemFeatureName: String): SystemFeature?

    fun addErrorReportingMetadata(section: String, metadataJson: String)
    /**
     * This overload takes one key and its value under a section.
     */
    fun addErrorReportingMetadata(section: String, key: String, metadata: String)
    fun reportBreadcrumb(message: String)
    /**
     * Like reportBreadcrumb, but it also carries metadata JSON and a type string.
     */
    fun reportBreadcrumbWithMetadata(message: String, metadataJson: String, type: String)
    /**
     * Two overloads: one takes a message and the engine's stack trace lines, the other a
     * Throwable.
     */
    fun reportNonFatalError(message: String, stackTrace: Array<String>)
    fun reportNonFatalError(exception: Throwable)

    /**
     * The recipient, subject, data and files are the engine's; the logs go out through error
     * reporting.
     */
    fun startSendingLogsViaEmail(
        recipientEmail: String?,
        subjectLine: String?,
        dataToSend: String?,
        files: Array<String?>?,
    )

    /**
     * Only the body must be non-null; the title and link may be null.
     */
    fun openShareDialog(title: String?, body: String, link: String?)

    fun openUrl(url: String)

    fun applicationQuit()

    // Component getters
    fun getAdManager(): InventoryBinding?
    fun getPermissions(): PermissionsBinding
    fun getAuthentication(): AuthenticationBinding?

    fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding?

    fun getIxbeNiaPlugin(): IxbeNiaBinding?
    fun getHubMapPlugin(): LanviTecBinding?
    fun getGameCenter(): GameCenterBinding?

    fun loadGridData(): String?

    fun getFileManager(): FileManagerBinding?

    // Analytics
    fun logExternalAnalyticsEvent(eventName: String, eventData: String?)

    /**
     * Events arrive as raw byte arrays, one or a batch.
     */
    fun addBqEvent(data: ByteArray)
    fun addBqEvents(data: Array<ByteArray>)

    fun nativeLogging(active: Boolean)

    // LoadingScreen
    fun getLoadingScreen(): LoadingScreenBinding?

    fun getCompactAppName(): String
    fun getPublisherId(): String
    fun getLibraryVersion(): String
    fun getPromoLibraryVersion(): String
    fun getAppVersion(): String
    fun getAppId(): String
    fun getAppToken(): String
    fun getAppLanguage(): String
    fun getAppLocale(): String
    /**
     * Unlike the surrounding app-info getters, the uid and the restore id may be null.
     */
    fun getUid(): String?
    fun getRestoreId(): String?
    fun getStoreGroup(): String
    fun getPlatform(): String
    fun getBatteryInfo(): String
    /**
     * The connection type comes back as an Int, not a string.
     */
    fun getInternetConnectionType(): Int
    fun getGplay(): Boolean
    fun isAppInstalled(appBundle: String): Boolean
    fun openApp(packageName: String): Boolean
    /**
     * The deep link is nullable and is paired with clearFirebaseDeepLink, which resets it.
     */
    fun getFirebaseDeepLink(): String?
    fun clearFirebaseDeepLink()
    fun getAndroidApiVersion(): Int
    fun getAppBuild(): String
    fun getInternalStoragePath(): String
    fun getBuildTimestamp(): Long
    fun getPurchaseManagerWrapper(): BillingBinding
    fun getComplianceManagerWrapper(): ComplianceBinding
    fun onUserStateRestore()
    fun getChangeableIcon(): ChangeableIconBinding?

    // State transitions
    fun onGameTransition(gameClass: Int)
    /**
     * The enter and exit hooks for the video gallery and parental mode come in matching pairs.
     */
    fun onEnterVideoGallery(source: String)
    fun onExitVideoGallery()
    fun onEnterParentalMode()
    fun onExitParentalMode()

    fun getServerBaseUrl(): String

    fun openVideoGallery(url: String?, source: String?)
    fun afterFirstRoomSceneLoad()

    /**
     * Takes the same message and stack-trace-lines shape as reportNonFatalError and
     * dispatchException.
     */
    fun saveAndSendStackTrace(message: String, stackTrace: Array<String>)
    fun pauseToHome()
    fun getCountryCode(): String
    fun onAdjustmentChange()
    fun showNativeHtml(htmlDialogKey: String)
    fun launchInlineInstall(packageName: String, fallbackUrl: String)
    fun launchInAppReview()

    fun checkCameraHardware(): Boolean
    fun canSendEmail(): Boolean
    fun dispatchException(msg: String, stackTrace: Array<String>)

    //userstate hook
    fun getUserStateBinding(): UserStateBinding?
    fun getInAppEventData(): String?

    //user support hooks
    fun readyToReceiveMessages()

    /**
     * The user support binding is nullable, like the user state binding above.
     */
    fun getUserSupportBinding(): UserSupportBinding?

    fun openAppInfoDialog()

    // Sound
    fun getAudioManager(): TalkbackBinding?
}
