/*
 * Warms up the WebView once, using one of two methods chosen by a boolean resource. One is
 * androidx startUpWebView; the other reflectively calls the hidden WebViewFactory.getProvider.
 * preload suspends on defaultDispatcher until the work is finished, while triggerPreload launches
 * it in scope and returns at once. Both funnel into startPreload, which holds preloadMutex and
 * checks the preloaded flag, so concurrent calls wait and later calls do nothing. The flag is set
 * even when the preload is skipped or fails. The work is skipped when the device is offline or the
 * marker string resource is missing, unless the app is preinstalled.
 */
package com.ixtenix.felis.core.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpConfig
import androidx.webkit.WebViewStartUpResult
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.FileLogger

internal class WebViewPreloadImpl(
    private val context: Context,
    private val environmentInfo: EnvironmentInfo,
    private val connectivityObserver: ConnectivityObserver,
    private val performanceTracker: PerformanceTracker,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher
) : PreloadTask {

    /**
     * Serializes startPreload so only one caller evaluates and runs the preload at a time.
     */
    private val preloadMutex = Mutex()
    /**
     * Set to true after the first decision, whether the preload ran, was skipped or failed.
     */
    private val preloaded = AtomicBoolean(false)

    override suspend fun preload() {
        withContext(defaultDispatcher) {
            startPreload()
        }
    }

    override fun triggerPreload() {
        scope.launch {
            startPreload()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun preloadWebViewFactory() {
        FileLogger.getLogger().debug("Preloading on Factory got called...")

        // loadWebViewProvider catches its own exceptions, so a reflection failure only produces a
        // debug log inside the span.
        performanceTracker.trackSpan(PERF_MARK_PRELOAD_FACTORY) {
            loadWebViewProvider(this)
        }

        FileLogger.getLogger().debug("Preloading on Factory done")
    }

    private suspend fun preloadWebViewExperimental() {
        FileLogger.getLogger().debug("Preloading using experimental preloader started")
        performanceTracker.beginTracking(PERF_MARK_PRELOAD_EXPERIMENTAL)
        try {
            // Suspends until exactly one of three paths resumes it: StartUpCallback.onSuccess,
            // FailureHandler, or the catch below. The isActive checks keep a second resume from
            // throwing.
            suspendCancellableCoroutine<Unit> { continuation ->
                try {
                    // Startup tasks run on defaultDispatcher's executor, and FailureHandler is
                    // passed to CatchingExecutor together with this continuation.
                    val uiExecutor = defaultDispatcher.asExecutor()

                    val config = WebViewStartUpConfig.Builder(
                        CatchingExecutor(uiExecutor, FailureHandler(continuation))
                    )
                        .setShouldRunUiThreadStartUpTasks(false)
                        .build()

                    WebViewCompat.startUpWebView(context, config, StartUpCallback(continuation))
                } catch (e: Throwable) {
                    FileLogger.getLogger().error("Failed to preload webview.", e)
                    FelisErrorReporting.reportNonFatalError(e)
                    // If the setup call throws, the coroutine resumes normally, so preload still
                    // returns instead of hanging.
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        } finally {
            // Runs on success, failure or cancellation, so every beginTracking is paired with an
            // endTracking.
            performanceTracker.endTracking(PERF_MARK_PRELOAD_EXPERIMENTAL)
        }
    }

    private suspend fun shouldTriggerPreload(): Boolean {
        // Preinstalled apps skip the connectivity and marker checks entirely.
        if (environmentInfo.isPreinstalled()) return true

        if (!connectivityObserver.isConnected()) {
            FileLogger.getLogger().debug("Skipping WebView preload because is offline")
            return false
        }

        // getIdentifier returns 0 when no string resource has that name, so the preload proceeds
        // only if the app ships it.
        val shouldPreload = context.resources.getIdentifier(
            "o7inventory_implementation_version", "string", context.packageName
        ) != 0

        if (!shouldPreload) {
            FileLogger.getLogger().debug("Skipping WebView preload because perinstalled app marker is not available")
        }

        return shouldPreload
    }

    private suspend fun startPreload() {
        preloadMutex.withLock {
            if (!preloaded.get()) {
                if (shouldTriggerPreload()) {
                    // Any failure from either method is caught and logged, so the flag below is
                    // still set and the preload is never retried.
                    val result = runCatching {
                        val loadWebViewFactory = context.resources.getBoolean(
                            R.bool.felis_anrs_enable_experimental_webview_preload
                        )

                        // A true resource value selects the experimental startUpWebView path, and
                        // a false one selects the reflective provider load.
                        if (loadWebViewFactory) {
                            preloadWebViewExperimental()
                        } else {
                            preloadWebViewFactory()
                        }
                    }

                    if (result.isFailure) {
                        FileLogger.getLogger().warn("Failed to preload webview", result.exceptionOrNull())
                    }
                    preloaded.set(true)
                } else {
                    // A skipped preload is also marked done, so a later call will not try again
                    // even if conditions change.
                    preloaded.set(true)
                }
            }
        }
    }

    /**
     * Called with the failure so the error is logged and reported, and the waiting coroutine
     * resumes normally.
     */
    private class FailureHandler(
        private val continuation: CancellableContinuation<Unit>
    ) : (Throwable) -> Unit {

        override fun invoke(e: Throwable) {
            FileLogger.getLogger().error("Failed to preload webview.", e)
            FelisErrorReporting.reportNonFatalError(e)
            if (continuation.isActive) continuation.resume(Unit)
        }
    }

    /**
     * Only onSuccess is handled here, and failures are routed through FailureHandler.
     */
    private class StartUpCallback(
        private val continuation: CancellableContinuation<Unit>
    ) : WebViewCompat.WebViewStartUpCallback {
        override fun onSuccess(result: WebViewStartUpResult) {
            FileLogger.getLogger().debug(
                "Preloading webview done: " +
                "Total UI Thread time: ${result.totalTimeInUiThreadMillis}ms, " +
                "Max Time per task ${result.maxTimePerTaskInUiThreadMillis}ms, " +
                "Non UI Thread blocking locations: ${result.nonUiThreadBlockingStartUpLocations}, " +
                "UI Thread blocking locations: ${result.uiThreadBlockingStartUpLocations}"
            )
            if (continuation.isActive) continuation.resume(Unit)
        }
    }

    private companion object {
        const val PERF_MARK_PRELOAD_EXPERIMENTAL = "PreloadWebViewExperimental"
        const val PERF_MARK_PRELOAD_FACTORY = "PreloadWebViewFactory"

        @SuppressLint("PrivateApi", "BlockedPrivateApi")
        fun loadWebViewProvider(impl: WebViewPreloadImpl) = runCatching {
            val cls = Class.forName("android.webkit.WebViewFactory")
            val method = cls.getDeclaredMethod("getProvider").apply { isAccessible = true }

            method.invoke(null)
        }.onFailure { e ->
            FileLogger.getLogger().debug("Failed to load webview provider", e)
        }
    }
}
