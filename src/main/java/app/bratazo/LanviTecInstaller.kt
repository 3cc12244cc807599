/*
 * Opens an app-install action whose app id comes from the explicit id or the URL's id query
 * parameter. Offline it only shows a dialog; otherwise it tries a native launch if asked, else
 * opens the URL, and after any start it tells the install detector to watch that id.
 */
package app.bratazo

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsEvent
import com.ixtenix.felis.core.FelisComponentHolder
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.ui.dialog.NoInternetDialog
import cross.promo.LanviTecLauncher
import logging.facade.NamedRegistry
import util.startActivity

private val logger = NamedRegistry.intern("LanviTecInstall")

fun parseIdParam(actionUrl: String?): String? {
    // Any parse exception, or a missing id parameter, yields null.
    val uri = try {
        Uri.parse(actionUrl)
    } catch (e: Exception) {
        null
    } ?: return null

    return uri.getQueryParameter("id")
}

fun handleInstallAction(
    activity: FragmentActivity,
    id: String?,
    actionUrl: String,
    preferNative: Boolean,
    installDetector: InstallDetector,
    event: AnalyticsEvent?
): Boolean {
    val appId = id ?: parseIdParam(actionUrl)

    var started = false

    if (!FelisComponentHolder.networkUtils.connectivity().isConnected()) {
        val dialog = NoInternetDialog(activity)
        dialog.show()
    } else if (preferNative && appId != null &&
        LanviTecLauncher.tryLaunch(appId, actionUrl, activity)
    ) {
        started = true
    } else {
        try {
            // Reached when native is not preferred, the id is unknown or tryLaunch fails; only
            // this path logs the analytics event.
            actionUrl.startActivity(activity, handleExceptions = true)
            event?.let { FelisComponentHolder.analytics.logEvent(it) }
            started = true
        } catch (e: IllegalArgumentException) {
            FelisErrorReporting.reportBreadcrumb(logger.name, "Couldn't open actionUrl ${e.stackTrace}")
        }
    }

    if (started && appId != null) {
        installDetector.detectAppInstall(appId)
    }
    return started
}
