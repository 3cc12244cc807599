/*
 * Sends the user to an app's store page, preferring an inline install, and starts install
 * detection once opening succeeds. The package id comes from the caller or from the id query
 * parameter of actionUrl.
 */
package lanvitec.install

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.logging2.NameRegistry
import app.ui.startActivity
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.inlineinstall.InlineInstall
import com.ixtenix.felis.core.inlineinstall.InlineInstallHelper
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.ui.dialog.NoInternetDialog
import com.ixtenix.felis.ui.util.data.OpenAppInStoreResult

object LanviTecInstallUtils {

    private val logger = NameRegistry.interned("LanviTecInstall")

    /**
     * Returns null when parsing throws or the URL has no id parameter; for example, a URL ending
     * in ?id=abc yields abc.
     */
    fun getIdFromUrl(actionUrl: String?): String? {
        val uri = try {
            Uri.parse(actionUrl)
        } catch (e: Exception) {
            null
        }
        if (uri == null) {
            return null
        }
        return uri.getQueryParameter("id")
    }

    fun openAppInStore(
        activity: FragmentActivity,
        id: String?,
        actionUrl: String,
        installDetector: InstallDetector,
        installOptions: InlineInstall.InstallOptions? = null,
    ): OpenAppInStoreResult {
        // A caller-supplied id wins over the one in the URL. With neither, inline install is
        // skipped and only the URL is opened.
        val idToUse = id ?: getIdFromUrl(actionUrl)

        val openAppResult: OpenAppInStoreResult

        // Connectivity is checked first. When offline, the no-internet dialog is shown and neither
        // inline install nor the URL is tried.
        openAppResult = if (!FelisLocator.networkUtils.connectivityObserver.isConnected()) {
            NoInternetDialog(activity).show()
            OpenAppInStoreResult.NO_INTERNET
        } else if (idToUse != null && InlineInstallHelper.launch(idToUse, actionUrl, activity, installOptions)) {
            OpenAppInStoreResult.INLINE_INSTALL_OPENED
        } else {
            try {
                if (actionUrl.startActivity(activity, true)) OpenAppInStoreResult.STORE_OPENED else OpenAppInStoreResult.FAILED_TO_OPEN
            } catch (e: IllegalArgumentException) {
                FelisErrorReporting.reportBreadcrumb(logger.name, "Couldn't open actionUrl " + e.stackTrace)
                OpenAppInStoreResult.FAILED_TO_OPEN
            }
        }

        // Detection runs only for a result whose isSuccess is true and only with a known id, so a
        // store opened from a URL without an id is not tracked.
        if (openAppResult.isSuccess && idToUse != null) {
            installDetector.detectAppInstall(idToUse)
        }

        return openAppResult
    }
}
