/*
 * Starts three warm-up tasks once per process: loading native engine libraries, resolving the Play
 * Services class loader, and triggering a web view preload. preloadOnce guards with an atomic flag
 * and returns early for store installs. It then posts each task to the main looper in that order,
 * and the library and Play Services tasks move their work to new background threads. Errors in
 * those two tasks are caught, then dropped or logged.
 */
package com.ixtenix.felis.publisher.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.info.AppGameEngine
import com.ixtenix.felis.core.util.StoreUtils
import logging.logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Set on the first preloadOnce call and never reset, so later calls in the same process do
 * nothing.
 */
private val preloadStarted = AtomicBoolean(false)

/**
 * Loads the native game libraries on a background thread.
 * Enabled only by the resource flag and only for Unity and Starlite engines.
 */
private fun preloadGameBinaries(context: Context) {
    val enabled = context.resources.getBoolean(R.bool.felis_anrs_enable_game_binary_preload)
    if (!enabled) {
        logger().debug("Game binary preload disabled")
        return
    }

    val engine = FelisLocator.environmentInfo.gameEngine
    if (engine != AppGameEngine.UNITY && engine != AppGameEngine.STARLITE) {
        logger().debug("Game binary preload skipped, unsupported engine: $engine")
        return
    }

    // A plain new thread keeps library loading off the main thread that this task was posted to.
    Thread {
        loadGameLibraries(engine)
    }.start()
}

private fun loadGameLibraries(engine: AppGameEngine) {
    // Any Throwable, such as a missing library, is swallowed, and the duration log is then
    // skipped.
    try {
        val start = System.currentTimeMillis()
        when (engine) {
            AppGameEngine.UNITY -> {
                logger().debug("Loading Unity libraries...")
                System.loadLibrary("main")
                logger().debug("Loaded: main")
                System.loadLibrary("unity")
                logger().debug("Loaded: unity")
                System.loadLibrary("il2cpp")
            }

            AppGameEngine.STARLITE -> {
                logger().debug("Loading Starlite libraries...")
                System.loadLibrary("app")
            }

            else -> {
                // Do nothing
            }
        }

        val duration = System.currentTimeMillis() - start
        logger().debug("Native libraries loaded on background thread in ${duration}ms")
    } catch (t: Throwable) {
        // Failures are ignored
    }
}

/**
 * Asynchronously loads the class loader of the Play Services package.
 */
private fun preloadPlayServicesAsync(context: Context) {
    Thread {
        logger().debug("Starting async Play Services preload...")
        FelisLocator.performanceTracker.trackSpan("PreloadPlayServices") {
            loadPlayServicesClassLoader(context)
        }
        logger().debug("Async Play Services preload complete")
    }.start()
}

private fun loadPlayServicesClassLoader(context: Context): Result<ClassLoader?> =
    runCatching {
        // CONTEXT_INCLUDE_CODE is what gives the context a class loader with the package's code.
        // Any exception becomes a failed Result and is logged.
        context.createPackageContext(
            "com.google.android.gms",
            Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY
        )?.classLoader
    }.onFailure { error ->
        logger().error("Play Services classloader preload failed: $error")
    }

/**
 * Perform the startup preloads exactly once.
 */
fun preloadOnce(context: Context) {
    // compareAndSet checks and marks in one atomic step, so concurrent callers start the preloads
    // at most once. The flag stays set even when the store check below returns.
    if (!preloadStarted.compareAndSet(false, true)) {
        logger().debug("StartupPreloader already started; skipping")
        return
    }

    if (StoreUtils.isInstalledFromStore(context)) {
        return
    }

    val mainHandler = Handler(Looper.getMainLooper())
    mainHandler.post {
        preloadGameBinaries(context)
    }

    mainHandler.post {
        preloadPlayServicesAsync(context)
    }

    mainHandler.post {
        FelisLocator.webViewPreload.triggerPreload()
    }
}
