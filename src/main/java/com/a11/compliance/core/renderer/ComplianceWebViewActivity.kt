/*
 * Hosts the single WebView that ComplianceWebRenderer owns, inside a full-window activity.
 * onCreate injects the renderer and takes its WebView and bridge, and finishes at once if either
 * is missing. Otherwise it registers itself as the renderer's callback, so the renderer's
 * destroy() closes this screen through onDismissed. Back presses go to the web app first, and
 * orientation changes and theme colors pass between the bridge and the window. WebView pause and
 * resume follow the activity lifecycle.
 */
package com.a11.compliance.core.renderer

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.app.compliance.core.util.ActivityNavigator
import com.app.compliance.core.util.ImmersiveModeHelper
import com.a11.compliance.core.databinding.ComplianceWebviewActivityBinding
import app.compliance.inject.ComplianceComponent
import javax.inject.Inject
import kotlinx.coroutines.launch

class ComplianceWebViewActivity() : ComponentActivity(),
    ComplianceWebRenderer.ComplianceWebRendererCallback {

    @Inject
    lateinit var webViewManager: ComplianceWebRenderer
    var webView: WebView? = null
    private set
    var webAppInterface: ComplianceWebAppInterface? = null
    private set

    private val windowHelper = ImmersiveModeHelper(this)

    private fun closeActivity() {
        finish()
        ActivityNavigator.finishActivity(this)
    }

    override fun onDismissed() {
        // Cleared before finishing so the renderer no longer calls back into this closing
        // activity.
        webViewManager.setCallback(null)
        closeActivity()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Other orientation values send nothing to the web app.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                webAppInterface?.sendScreenOrientation("landscape")
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                webAppInterface?.sendScreenOrientation("portrait")
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityNavigator.attachActivity(this)

        val component = ComplianceComponent.getInstance()
        component.injectWebView(this)

        webView = webViewManager.getWebView()
        webAppInterface = webViewManager.getAppInterface()
        val currentWebView = webView
        val appInterface = webAppInterface
        // Both are null when the renderer has not created a WebView yet or has already destroyed
        // it.
        if (currentWebView == null || appInterface == null) {
            closeActivity()
            return
        }

        // From here on, the renderer's destroy() reaches onDismissed and closes this activity.
        webViewManager.setCallback(this)
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The web app may consume the back press itself
                    if (webAppInterface?.onBackPressed() == true) {
                        return
                    }
                    closeActivity()
                }
            })
        val binding: ComplianceWebviewActivityBinding =
            ComplianceWebviewActivityBinding.inflate(layoutInflater)
        currentWebView.let {
            // The WebView outlives this activity, so it can still sit in an earlier layout, and
            // Android rejects adding a view that already has a parent.
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            binding.root.addView(it)
        }

        setContentView(binding.root)

        setupWindowInsets(binding.root)

        windowHelper.setContentView(binding.root)

        observeBackgroundColor()
    }

    public override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    public override fun onResume() {
        super.onResume()
        webView?.onResume()
        // Immersive mode is reapplied on each resume and again on window focus changes.
        windowHelper.applyImmersiveMode()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        windowHelper.onWindowFocusChanged(hasFocus)
    }

    fun observeBackgroundColor() {
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed; with no
        // bridge nothing is collected.
        lifecycleScope.launch {
            webAppInterface?.themeColorFlow?.collect(BackgroundColorCollector(this@ComplianceWebViewActivity))
        }
    }

    fun setupWindowInsets(view: View) {
        // Pads the root by the union of status bar and display cutout insets so page content stays
        // clear of them; returning CONSUMED keeps the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val systemInsets = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                        WindowInsetsCompat.Type.displayCutout()
            )
            v.setPadding(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                systemInsets.bottom
            )
            WindowInsetsCompat.CONSUMED
        }
    }
}
