/*
 * Implements LoadingScreenBinding by delegating to a LoadingScreen and a LorneTiaController.
 * Loading progress is scaled into the first 90% of the bar, and the post-loading dialog fills the
 * rest. attachToActivity must run before showPostLoadingDialog, because it stores the controller
 * that the dialog needs. When the dialog closes, a coroutine marks loading as dismissed and
 * notifies the engine through the messenger. hide either pauses the engine or disposes the screen,
 * depending on enginePaused.
 */
package com.ixtenix.engine.loadingscreen.felis

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.R
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.util.StoreUtils
import com.ixtenix.felis.lanvitec.api.LanviTec
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.loadingscreen.LoadingScreen
import com.ixtenix.felis.lornetia.LorneTiaController
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FelisLoadingScreenBinding(
    private val engineBinding: EngineBinding,
    private val engineMessenger: EngineMessengerApi,
    private val context: Context,
    private val activity: FragmentActivity,
    private var loadingScreen: LoadingScreen?,
    private val lanviTec: LanviTec?,
    private val performanceTracker: PerformanceTracker,
    private val activityScope: CoroutineScope,
) : LoadingScreenBinding {

    private var enginePaused: Boolean = false
    /**
     * Becomes true only in the dialog's close coroutine; it is atomic because
     * isPostLoadingDismissed may read it from other threads.
     */
    private val postLoadingDialogShown = AtomicBoolean(false)
    private var lorneTia: LorneTiaController? = null

    override fun isPostLoadingDismissed(): Boolean {
        return postLoadingDialogShown.get()
    }

    private fun disposeLoadingScreen() {
        lanviTec?.onLoadingScreenHidden()
        // A second disposal throws, because loadingScreen is already null after the first call.
        loadingScreen?.hide() ?: error("Loading screen implementation is missing")
        loadingScreen = null
    }

    override fun onLayoutChanged() {
        loadingScreen?.updateBackgroundRatio()
    }

    override fun hide() {
        FelisErrorReporting.reportBreadcrumb("LoadingScreenBinding", "hide")
        // The work is launched in activityScope, so hide returns before the engine pauses or the
        // screen is disposed.
        activityScope.launch {
            if (enginePaused) {
                performanceTracker.trackSpan("PauseEngineWs") {
                    engineBinding.pause()
                }
                lanviTec?.onLoadingCompleted()
            } else {
                disposeLoadingScreen()
            }
        }
    }

    override fun attachToActivity(
        activity: FragmentActivity,
        lorneTia: LorneTiaController,
    ) {
        this.lorneTia = lorneTia
        loadingScreen?.attach(activity, R.id.felis_main_view, R.id.loadingScreenPlaceholder)
    }

    override fun setProgress(progress: Float) {
        // Scales loading progress to at most 90%; for example, 0.5 becomes 0.45. This throws if
        // the screen has been disposed.
        loadingScreen?.setProgress(0.9f * progress) ?: error("Loading screen implementation is missing")
    }

    override fun setProgressText(text: String, color: Int, outline: Int) =
        FelisErrorReporting.reportBreadcrumb("LoadingScreenBinding", "'$text', color:'$color', outline:'$outline'").run {
            loadingScreen?.setProgressText(text, color, outline) ?: error("Loading screen implementation is missing")
        }

    override fun showPostLoadingDialog() {
        // This does nothing if attachToActivity was never called; the lambda runs when the dialog
        // closes.
        lorneTia?.showPostLoadingDialog(::onPostLoadingDialogProgressUpdated) {
            launchPostLoadingDialogCoroutine()
        }
        // Clearing the controller makes any later call a no-op, so the dialog is shown at most
        // once.
        lorneTia = null
    }

    // Loading fills the bar up to 90%; the post-loading dialog fills the remainder
    fun onPostLoadingDialogProgressUpdated(progress: Float) {
        // 0 maps to 0.9, 0.5 to 0.95 and 1 to 1.0; after disposal this silently does nothing.
        loadingScreen?.setProgress((1f - 0.9f) * progress + 0.9f)
    }

    private fun launchPostLoadingDialogCoroutine() {
        activityScope.launch {
            lanviTec?.onLoadingCompleted()
            enginePaused = false
            postLoadingDialogShown.set(true)
            // Pending messages are cleared before the close notification is sent to
            // NativeInterface.
            engineMessenger.clear()
            engineMessenger.send("NativeInterface", "_OnPostLoadingDialogClosed", "")
            // The extra NativeInterface message is sent only when StoreUtils reports AAS enabled
            // for this context.
            if (StoreUtils.isAasEnabled(context)) {
                engineMessenger.send("NativeInterface", "_AASEnabled", "true")
            }
        }
    }
}
