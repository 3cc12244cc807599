/*
 * Hosts one fullscreen ad whose target is handed over through the shared pendingAdTags map, keyed
 * by the integer sent in the intent. onCreate removes the target from that map, binds it to the
 * view model and picks a renderer by target kind: VAST, MRAID for web and text targets, or a
 * content renderer for view targets. When a renderer signals that closing is allowed, the close
 * button appears, after an optional delay. Its click and the back key then finish, stop or offer a
 * skip dialog, depending on whether the ad is paused or completed. Pause and resume are forwarded
 * to the ad, and the companion keeps a weak reference to the current instance.
 */
package com.ixtenix.inventory.renderer.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.RendererTarget.TextTarget
import com.ixtenix.inventory.renderer.common.RendererTarget.VastTarget
import com.ixtenix.inventory.renderer.common.RendererTarget.ViewTarget
import com.ixtenix.inventory.renderer.common.RendererTarget.WebViewTarget
import com.ixtenix.inventory.renderer.mraid.MraidRenderer
import com.ixtenix.inventory.renderer.vast.VastActivityContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.time.Duration
import contentad.ContentAdRenderer

internal class FullscreenRendererActivity : ComponentActivity() {

    private val viewModel by viewModels<RendererViewModel>()

    /**
     * A result from an activity started through launchForResult finishes the view model only when
     * it came back with RESULT_OK.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.finishIf(it.resultCode == RESULT_OK)
    }

    /**
     * This is lazy, so the first access fixes the value. Once a target is bound, its settings'
     * receiver is used. When no target is bound, as on the failure path in onCreate, a new
     * CallbackSender is used instead.
     */
    private val eventListener by lazy { createEventListener() }

    /**
     * The lookup runs once, on first use, and the result is cached. Callers treat it as nullable.
     */
    private val closeButton by lazy { findViewById<AppCompatImageView>(R.id.navidad_close_button) }

    private val mainControlsLayout by lazy { findViewById<LinearLayout>(R.id.navidad_main_controls_layout) }

    private fun showCloseButtonForAdTag(adTag: RendererTarget) {
        showCloseButton(adTag.settings.showCloseButtonAfter)
    }

    private fun showCloseButtonForMraid(withDelay: Duration?) {
        showCloseButton(withDelay) { closeOrDismissAd() }
    }

    /**
     * A completed ad is finished, and any other ad is stopped.
     */
    private fun closeOrDismissAd() {
        if (viewModel.ad.isCompleted) {
            viewModel.ad.finish()
        } else {
            viewModel.ad.stop()
        }
    }

    private fun showCloseButtonForVast(withDelay: Duration?) {
        showCloseButton(withDelay) { stopRendering() }
    }

    private fun stopRendering() {
        viewModel.dismiss()
    }

    private fun onSkipVideoConfirmed() {
        viewModel.dismiss()
    }

    private fun createEventListener(): CallbackSender {
        return viewModel.target?.settings?.receiver ?: CallbackSender()
    }

    /**
     * The skip action is passed on only if the skip dialog is enabled and the ad has not completed
     * when the delay ends. Otherwise a click just finishes or stops the ad.
     */
    private fun showCloseButton(withDelay: Duration? = null, skipAction: (() -> Unit)? = null): Job =
        lifecycleScope.launch {
            // Waits up to the given delay, as long as the ad keeps playing
            withDelay?.let { conditionalDelay({ viewModel.ad.isPlaying }, it) }

            showCloseButtonWithSkipAction(skipAction.takeIf {
                viewModel.isSkipDialogEnabled && !viewModel.ad.isCompleted
            })
        }

    private fun showCloseButtonWithSkipAction(skipAction: (() -> Unit)?): Job =
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.isLoaded = true
            closeButton?.let {
                it.bringToFront()
                it.visibility = View.VISIBLE
                it.setOnClickListener { _ ->
                    if (skipAction != null && viewModel.ad.isPaused) {
                        it.rootView.context.showSkipVideoDialog(skipAction)
                    } else {
                        if (viewModel.ad.isCompleted) {
                            viewModel.ad.finish()
                        } else {
                            viewModel.ad.stop()
                        }
                    }
                }
            }
        }

    /**
     * The dialog cannot be cancelled, so the user must pick skip or resume. It is shown
     * non-focusable so that the system bars can be hidden on its window first, and focus is then
     * restored. Calling onPause directly afterwards pauses the ad through viewModel.ad.onPause.
     */
    private fun Context.showSkipVideoDialog(skipAction: () -> Unit) {
        AlertDialog.Builder(ContextThemeWrapper(this, R.style.O7RendererTheme_Dialog)).apply {
            setTitle(getString(R.string.o7renderer_dialog_skip_video_title))
            setMessage(getString(R.string.o7renderer_dialog_skip_video_body))
            setCancelable(false)
            setNegativeButton(getString(R.string.o7renderer_dialog_skip_video_skip)) { _, _ -> skipAndPause(skipAction) }
            setPositiveButton(getString(R.string.o7renderer_dialog_skip_video_resume)) { _, _ -> resumeFromDialog() }
        }.create().apply {
            window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }.also {
            it.show()
            it.window?.apply {
                WindowCompat.getInsetsController(this, decorView).hide(WindowInsetsCompat.Type.systemBars())
                WindowCompat.setDecorFitsSystemWindows(this, false)
            }
            it.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        onPause()
    }

    /**
     * After the skip action runs, the ad is paused again through this activity's onPause.
     */
    private fun skipAndPause(skipAction: () -> Unit) {
        skipAction.invoke()
        onPause()
    }

    /**
     * Calling onResume directly forwards the resume to the ad.
     */
    private fun resumeFromDialog() {
        onResume()
    }

    internal fun launchForResult(intent: Intent) {
        resultLauncher.launch(intent)
    }

    /**
     * Flags and insets are applied again because a configuration change, such as rotation, can
     * alter the cutout and system bar layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        applyFullscreenFlags(window)
        window.applyEdgeToEdge(mainControlsLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // A missing extra gives -1. remove() takes the entry out of the map, so each handed-over
        // target is consumed once. An unknown key binds null, and onCreate then reports
        // SHOW_FAILED.
        val hashCode = intent.getIntExtra("ad_tag_id", -1)
        viewModel.bindTarget(pendingAdTags.remove(hashCode))

        val adTag = viewModel.target ?: run {
            eventListener.send(RendererEvent.SHOW_FAILED.eventId, Bundle().putError("-1", "Ad tag is null."))
            finish()
            return
        }

        // Storing the reference here lets activeActivity and finishActiveActivity reach this
        // instance.
        activityReference = WeakReference(this)
        window?.let {
            it.applyEdgeToEdge(mainControlsLayout)
            applyFullscreenFlags(it)
        }

        adTag.settings.orientation?.let { orientation ->
            requestedOrientation = orientation
        }

        // Each renderer gets a callback that shows the close button. The VAST and MRAID callbacks
        // pass the delay they receive, while the view target uses showCloseButtonAfter from its
        // settings.
        val ad = when (adTag) {
            is VastTarget -> VastActivityContent(adTag.value, eventListener, this, adTag.settings) { showCloseButtonForVast(it) }
            is WebViewTarget, is TextTarget -> MraidRenderer(adTag, lifecycleScope, this) { showCloseButtonForMraid(it) }
            is ViewTarget -> ContentAdRenderer(adTag.value, this) { showCloseButtonForAdTag(adTag) }
        }

        viewModel.ad = ad
        // The ad's progress view becomes the whole content view before the ad starts.
        setContentView(viewModel.ad.progress)
        viewModel.ad.start()
        applyCloseButtonMargins()
    }

    /**
     * When BACK is pressed, the cases are checked in order. If the ad is not loaded yet, the key
     * is swallowed. If clicks are enabled and the ad is completed, the ad is dismissed and the
     * default handling runs. If the ad is paused and the skip dialog is enabled, the dialog is
     * shown. If the ad is still running, it is stopped. Any other state sends CLOSED and uses the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = when (keyCode) {
        KeyEvent.KEYCODE_BACK -> when {
            !viewModel.isLoaded -> true
            viewModel.isClickEnabled && viewModel.ad.isCompleted -> {
                viewModel.dismiss()
                super.onKeyDown(keyCode, event)
            }
            viewModel.ad.isPaused && viewModel.isSkipDialogEnabled -> {
                showSkipVideoDialog(::onSkipVideoConfirmed)
                true
            }
            !(viewModel.ad.isPaused || viewModel.ad.isCompleted) -> {
                viewModel.ad.stop()
                true
            }
            else -> {
                eventListener.send(RendererEvent.CLOSED.eventId, null)
                super.onKeyDown(keyCode, event)
            }
        }
        else -> super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The pause is not forwarded to the ad while the activity is finishing.
        if (!isFinishing) viewModel.ad.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.ad.onResume(this)
    }

    /**
     * The view model's padding is added to the margins from the layout. For example, a left margin
     * of 16 with a left padding of 8 becomes 24.
     */
    private fun applyCloseButtonMargins() {
        val closeButton = closeButton ?: return
        closeButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                closeButton.marginLeft + viewModel.padding.left,
                closeButton.marginTop + viewModel.padding.top,
                closeButton.marginRight + viewModel.padding.right,
                closeButton.marginBottom + viewModel.padding.bottom
            )
        }
    }

    /**
     * This applies only when the safe area is ignored and the device runs API 28 or later. It lets
     * the window extend past its limits and draw into the cutout on the short edges.
     */
    private fun applyFullscreenFlags(window: Window?) {
        if (viewModel.isIgnoreSafeArea && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window?.attributes?.let {
                it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    internal companion object {

        /**
         * The reference is weak, so this static field does not keep a destroyed activity in
         * memory.
         */
        var activityReference: WeakReference<FullscreenRendererActivity>? = null

        // Ad tags handed over to a launched activity, keyed by their hash code
        val pendingAdTags = mutableMapOf<Int, RendererTarget?>()

        /**
         * This returns null once the referenced activity is finishing or destroyed.
         */
        val activeActivity: FullscreenRendererActivity?
            get() = activityReference?.get()?.takeIf { it.isFinishing.not() && it.isDestroyed.not() }

        internal fun finishActiveActivity() {
            activityReference?.get()?.finish()
        }

        /**
         * The receiver is stored in the target's settings, where createEventListener later reads
         * it. The target stays in pendingAdTags under its hash code until the started activity
         * removes it in onCreate.
         */
        internal fun newInstance(
            parent: Activity,
            adTag: RendererTarget,
            receiver: CallbackSender = CallbackSender()
        ) {
            adTag.settings.receiver = receiver
            val hashCode = adTag.hashCode()

            Intent(parent, FullscreenRendererActivity::class.java).apply {
                putExtra("ad_tag_id", hashCode)
                pendingAdTags[hashCode] = adTag
            }.also { parent.startActivity(it) }
        }
    }
}
