/*
 * Warms up two slow Android subsystems off the main thread, but only when the app was not
 * installed from a store. start posts two tasks to the main looper, and each task spawns its own
 * background thread. One thread loads the Play services package's class loader. The other calls
 * the hidden WebViewFactory.getProvider, and only if the build has the ads version string
 * resource. Failures are caught and logged, and each run is timed in a performance tracker span.
 */
package com.ixtenix.felis.publisher.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixtenix.felis.core.FelisComponentHolder
import com.ixtenix.felis.core.util.StoreUtils
import logging.felisLogger

/**
 * Does some performance expensive tasks asynchronously on background threads.
 * This doesn't do anything when installed from a store.
 */
public class PublisherPreloader {

    public fun start(context: Context) {
        if (StoreUtils.isInstalledFromStore(context)) return

        // Posting waits until the current main-thread work finishes, and the two tasks run in
        // order, so the Play services thread starts first.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            startPlayServicesPreload(context)
        }
        handler.post {
            startWebViewPreloadIfAds(context)
        }
    }

    public fun startPlayServicesPreload(context: Context) {
        val thread = Thread {
            felisLogger().debug("Preloading play services class loader...")
            FelisComponentHolder.performanceTracker.trackSpan("PreloadPlayServices") {
                runCatching {
                    // Creating the package context with code included loads that package's class
                    // loader; the result is discarded, since only the side effect matters.
                    context.createPackageContext(
                        "com.google.android.gms",
                        Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY
                    )?.classLoader
                }.also {
                    it.exceptionOrNull()?.let { exception ->
                        felisLogger().error("Error while preloading play services class loader", exception)
                    }
                }
            }
            felisLogger().debug("Preloading play services class loader completed")
        }
        thread.start()
    }

    @SuppressLint("PrivateApi", "DiscouragedApi")
    public fun startWebViewPreloadIfAds(context: Context) {
        val adsVersionString = "o7inventory_implementation_version"
        val adsVersionIdentifier = context.resources.getIdentifier(adsVersionString, "string", context.packageName)

        // getIdentifier returns 0 when the resource does not exist, which is taken to mean a build
        // without ads.
        if (adsVersionIdentifier == 0) {
            felisLogger().debug("Preloading WebViewFactory skipped, build does not contains ads")
            return
        }

        val thread = Thread {
            felisLogger().debug("Preloading WebViewFactory...")
            FelisComponentHolder.performanceTracker.trackSpan("PreloadWebViewFactory") {
                runCatching {
                    val webViewFactoryClass = Class.forName("android.webkit.WebViewFactory")
                    // Access checks are turned off so that a non-public method can be called;
                    // invoke(null) works because the method is static.
                    val getProviderMethod = webViewFactoryClass.getDeclaredMethod("getProvider").apply {
                        isAccessible = true
                    }
                    getProviderMethod.invoke(null)
                }.also {
                    it.exceptionOrNull()?.let { exception ->
                        felisLogger().warn("Error while preloading WebViewFactory", exception)
                    }
                }
            }
            felisLogger().debug("Preloading WebViewFactory completed")
        }
        thread.start()
    }
}
