/*
 * Hosts a WebView screen whose URL and behaviour flags come from navigation arguments. onCreate
 * injects dependencies and may lock orientation. onCreateView wraps a content view that wires a
 * WebViewChromeClient for fullscreen media and pop-up windows, and a UrlWebViewClient for load and
 * error callbacks, then starts the load. Display-obstruction flows drive the container padding,
 * the close-button padding and, after each page load, a JavaScript call into the page. Back
 * navigation first leaves fullscreen or goes back in WebView history, unless the close button was
 * pressed, and otherwise finishes the activity.
 */
package com.ixtenix.felis.ui.webview

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.components.WebViewComponents
import app.components.WebViewInjector
import app.di2.FelisComponent2
import app.orientation.OrientationHelper
import app.orientation.OrientationSensor
import app.ui.ActivityNavigator
import app.ui.binding.FragmentDataBinding
import app.ui.binding.WebViewBinding
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.StoreUtils
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.felis.ui.R
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.ui.obstructions.util.ObstructionMessageMapper
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Open, and webView is protected, so subclasses can reach the hosted page.
 */
open class WebViewFragment : Fragment(), Navigation.OnPopBackStackListener {

    private val navArgs: WebViewFragmentArgs by navArgs()
    private var _binding: FragmentDataBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding: FragmentDataBinding get() = _binding!!

    /**
     * Set only by the close button, so that onPopBackStack leaves the screen directly instead of
     * stepping back through fullscreen or WebView history.
     */
    private var closeRequested: Boolean = false

    /**
     * webViewFragmentItem and webView hold the same instance once createContentView has run;
     * webView is assigned only after loadUrl is called.
     */
    private lateinit var webViewFragmentItem: WebView
    private lateinit var closeButton: ImageView
    private lateinit var progressBar: ProgressBar
    protected lateinit var webView: WebView

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal lateinit var webChromeClient: WebViewChromeClient

    /**
     * onCreate calls component.inject(this) before the view is built; reading one of these while
     * it is unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var compliance: Compliance
    lateinit var displayObstructions: ObstructionsController
    lateinit var orientationSensor: OrientationSensor
    lateinit var connectivityObserver: ConnectivityObserver
    lateinit var jsonParser: JsonParser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onCreateView, because canOpenMultipleWindows reads compliance
        // while the content view is built.
        component.inject(this)
        if (shouldLockOrientation()) {
            requireActivity().requestedOrientation = getRequestedOrientation()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        getNavigation().addOnPopBackStackListener(viewLifecycleOwner, this)
        _binding = FragmentDataBinding.inflate(inflater, container, false)
        binding.rootFrame.setBackgroundResource(R.color.ui_black)
        // The WebView content sits inside contentContainer, the view that onViewCreated pads by
        // the obstruction safe area.
        binding.contentContainer.addView(createContentView(inflater, container))
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated, so network events stop touching binding once
        // the view is gone.
        connectivityObserver.removeListener(connectivityListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (shouldCollectObstructions()) {
            // Collecting in the view lifecycle scope cancels the collection when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                displayObstructions.observeObstructions().collect { safeArea ->
                    with(safeArea) {
                        binding.contentContainer.setPadding(left, top, right, bottom)
                    }
                }
            }
        }
        connectivityObserver.addListener(connectivityListener)
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): FrameLayout {
        val rootBinding = WebViewBinding.inflate(inflater, container, false)
        rootBinding.webviewContainer.setBackgroundResource(R.color.ui_white)

        // Starts hidden; WebViewChromeClient shows it and places the custom view in it during
        // fullscreen playback.
        val fullscreenContainer = FrameLayout(requireContext()).apply {
            visibility = View.GONE
        }
        rootBinding.webviewContainer.addView(fullscreenContainer)

        val activity = requireActivity()
        with(rootBinding) {
            this@WebViewFragment.closeButton = closeButton
            webViewFragmentItem = webView
            this@WebViewFragment.progressBar = progressBar
            // The same canOpenMultipleWindows() check also feeds setSupportMultipleWindows below;
            // WebView calls onCreateWindow only when that setting is enabled.
            webChromeClient = WebViewChromeClient(
                activity,
                webViewFragmentItem,
                closeButton,
                fullscreenContainer,
                canOpenMultipleWindows()
            )
            webViewFragmentItem.webChromeClient = webChromeClient
            // A finished load runs onLoad, which reveals the page; a failure routes the failed URL
            // to showErrorView.
            webViewFragmentItem.webViewClient = UrlWebViewClient(
                activity = activity,
                onLoad = {
                    onLoad(activity)
                },
                onError = { failUrl -> showErrorView(failUrl) }
            )
            webViewFragmentItem.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            webViewFragmentItem.settings.javaScriptEnabled = true
            webViewFragmentItem.settings.setSupportMultipleWindows(canOpenMultipleWindows())
            webViewFragmentItem.settings.mediaPlaybackRequiresUserGesture = false
            webViewFragmentItem.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webViewFragmentItem.isFocusable = true

            // loadUrl returns at once, and the load callbacks arrive later, after webView has been
            // assigned on the next line.
            webViewFragmentItem.loadUrl(navArgs.url)
            this@WebViewFragment.webView = webViewFragmentItem
            closeButton.setOnClickListener {
                // Set before navigateBack so that onPopBackStack bypasses handleBackPress.
                closeRequested = true
                this@WebViewFragment.getNavigation().navigateBack()
            }
            // Stays visible until onLoad or showErrorView hides it.
            progressBar.visibility = View.VISIBLE

            addCloseButtonPadding()
        }
        return rootBinding.root
    }

    /**
     * Each read builds a new injector from the app-wide component and the current activity.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val component: WebViewInjector
        get() = WebViewComponents.createFactory()
            .create(
                FelisComponent2.getInstance(requireContext()),
                requireActivity()
            )

    fun shouldLockOrientation(): Boolean {
        return navArgs.lockOrientation
    }

    fun getRequestedOrientation(): Int {
        return navArgs.orientationWhenLock
    }

    fun shouldAddCloseButtonPadding(): Boolean {
        return navArgs.addCloseButtonPadding
    }

    fun shouldCollectObstructions(): Boolean {
        return navArgs.handleDisplayObstructions
    }

    /**
     * Gets whether multiple windows in the WebView are supported
     */
    fun canOpenMultipleWindows(): Boolean {
        // Both conditions must hold: the app is not a China general-store build, and consent is
        // granted for the vendor given by sourceVendorId.
        return !StoreUtils.isChinaGeneralStore(requireContext()) &&
            compliance.getComplianceChecker().checkVendorConsent(navArgs.sourceVendorId).value
    }

    /**
     * Called when the page has loaded. Shows the WebView and the close button and
     * passes the display obstructions to the page via JavaScript evaluation.
     *
     * @param activity that hosts the WebView
     */
    private fun onLoad(activity: Activity) {
        // Clearing the error view here lets a successful reload after a failure return to the
        // page.
        binding.errorView.visibility = View.INVISIBLE
        webView.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE

        // Each call starts another collector, and every safe-area emission calls the page's
        // setDisplayObstructions with JSON from ObstructionMessageMapper, wrapped in single
        // quotes.
        viewLifecycleOwner.lifecycleScope.launch {
            displayObstructions.observeSafeArea().collect { obstructions ->
                webView.evaluateJavascript(
                    "setDisplayObstructions('${ObstructionMessageMapper.toJson(activity, jsonParser, obstructions)}')",
                    null
                )
            }
        }
    }

    /**
     * Set visible the default error view used to communicate failures to the
     * player. Throws [LocalFileLoadError] if a local file could not be loaded.
     *
     * @param failUrl the url that was not loaded
     */
    private fun showErrorView(failUrl: String) {
        closeButton.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE

        // For local file URLs the close button and progress bar are updated first; then the
        // exception propagates out of the onError callback, and the error view is not shown.
        if (failUrl.startsWith(FILE_ROOT)) {
            throw LocalFileLoadError("File with pathname '$failUrl' not found in the asset folder")
        }

        binding.errorView.visibility = View.VISIBLE
        webView.visibility = View.INVISIBLE
    }

    private fun addCloseButtonPadding() {
        if (!shouldAddCloseButtonPadding()) {
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            displayObstructions.observeSafeArea().collect { obstructions ->
                closeButton.setPadding(
                    webViewFragmentItem.paddingLeft,
                    max(obstructions.safeArea.top, (obstructions.cornerOffsets.top / 2)),
                    max(obstructions.safeArea.right, (obstructions.cornerOffsets.right / 2)),
                    webViewFragmentItem.paddingBottom
                )
            }
        }
    }

    override fun onPopBackStack(): Boolean {
        // A consumed back press keeps the screen open; after the close button, handleBackPress is
        // skipped.
        if (!closeRequested && handleBackPress()) {
            return true
        }

        // Leaving the screen also reapplies the manifest orientation, undoing any lock set in
        // onCreate.
        requireActivity().apply {
            ActivityNavigator.finish(this)
            OrientationHelper.applyManifestOrientation(this)
        }

        return false
    }

    /**
     * Back press handling: exits the fullscreen view or navigates back in the WebView history.
     * Returns true if the back press was consumed.
     */
    fun handleBackPress(): Boolean {
        //exit the fullscreen view
        if (webChromeClient.dismissCustomView()) {
            // Fullscreen is checked first, so a back press leaves fullscreen video without also
            // moving back in the page history.
            return true
        }

        //navigate back in the WebView history
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }

        return false
    }


    /**
     * Reloads the WebView when the network becomes available while the error view is shown
     */
    private val connectivityListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            // Reloads only while the error view is showing, so a returning network leaves a loaded
            // page untouched.
            if (binding.errorView.visibility == View.VISIBLE) {
                webView.reload()
            }
        }
    }

    /**
     * Raised by showErrorView when a local file URL fails to load.
     */
    internal class LocalFileLoadError(message: String) : Exception(message)

    companion object {
        /**
         * Prefix that marks a failed URL as a local file load.
         */
        private const val FILE_ROOT = "file:///"
    }

}
