/*
 * Loads a full-screen splash ad and later shows it, reporting wait progress as a Flow of fractions
 * that ends in 1f once the ad is about to show. loadSplashAd must run first: it records startTime
 * and creates adLoadDeferred, which both load callbacks complete and then clear. showSplashAd
 * reads these two fields to decide whether to skip, wait for the load, or show at once. Showing
 * suspends until one of the two callback classes, or a failed show call, resumes the continuation.
 */
package com.ixtenix.felis.lornetia

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.ads.FullScreenAds
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.core.util.waitForState
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import logging.felisLogger

class LorneTiaAds(
    private val activity: FragmentActivity,
    private val splashAd: FullScreenAds?,
    private val billing: Billing,
    private val config: Config,
    private val session: Session,
    private val mainDispatcher: CoroutineDispatcher,
    private var showForAdsFreeUsers: Boolean,
) {

    /**
     * Null means loadSplashAd returned early or never ran, so showSplashAd emits 1f and shows
     * nothing.
     */
    private var startTime: Long? = null
    /**
     * Non-null only while a load is pending, so showSplashAd waits only if the load has not
     * finished yet.
     */
    private var adLoadDeferred: CompletableDeferred<Unit>? = null

    suspend fun loadSplashAd() {
        withContext(mainDispatcher) {
            if (splashAd == null) {
                felisLogger().info(LorneTiaLogger.getLogger(), "Skip splash ad - implementation unavailable")
                return@withContext
            }

            // Skips when session.isActive is true.
            if (session.isActive) {
                felisLogger().info(LorneTiaLogger.getLogger(), "Skip splash ad - first session")
                return@withContext
            }

            // Skips only when showForAdsFreeUsers is false and billing.isPurchaseInProgress()
            // returns true.
            if (!showForAdsFreeUsers && billing.isPurchaseInProgress()) {
                felisLogger().info(LorneTiaLogger.getLogger(), "Skip splash ad - ads-free user")
                return@withContext
            }

            LorneTiaLogger.logBreadcrumb("Load splash ad")

            // Set before load starts, so showSplashAd measures elapsed load time from this point.
            startTime = TimeSource.now()
            adLoadDeferred = CompletableDeferred()
            splashAd.load(
                onSuccess = {
                    LorneTiaLogger.logBreadcrumb("Splash ad loaded")

                    adLoadDeferred?.complete(Unit)
                    adLoadDeferred = null
                },
                onFailure = {
                    LorneTiaLogger.logBreadcrumb("Splash ad load fail")
                    adLoadDeferred?.complete(Unit)
                    adLoadDeferred = null
                },
            )
        }
    }

    /**
     * Emits 1f and ends without showing when startTime is null; otherwise it may wait for the
     * load, then shows the ad.
     */
    @Suppress("MagicNumber")
    fun showSplashAd() = channelFlow {
        val adLoadStartTime = startTime
        if (adLoadStartTime == null) {
            FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Skipped")
            send(1f)
            return@channelFlow
        } else if (adLoadDeferred != null) {
            // Waits only when the configured loadWaitTime is positive; a missing config or zero
            // goes straight to showing.
            config.getAds()?.splash?.loadWaitTime
                ?.takeIf { it > 0L }
                ?.let { loadWaitTime ->
                    val waitTime = loadWaitTime - (TimeSource.now() - adLoadStartTime)
                    if (waitTime > 0L) {
                        LorneTiaLogger.logBreadcrumb("Wait splash ad for ${waitTime}ms")
                        coroutineScope {
                            val progressDeferred = async { progressUpdate(waitTime) }
                            // Returns on load completion or timeout; either way the flow continues
                            // and tries to show.
                            withTimeoutOrNull(waitTime) { adLoadDeferred?.await() }
                            progressDeferred.cancel()
                        }
                    }
                }
        }

        activity.waitForState(Lifecycle.State.RESUMED)

        send(1f)
        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Show")
        // startTime is set only after the null check in loadSplashAd, so splashAd is non-null on
        // this path.
        showAndAwaitClose(splashAd!!)
        // Waits for the activity to resume again before marking the state Finished.
        activity.waitForState(Lifecycle.State.RESUMED)

        FelisErrorReporting.addMetadata("O7", "lorneTiaAdsState", "Finished")
    }.flowOn(mainDispatcher)

    private suspend fun ProducerScope<Float>.progressUpdate(waitTime: Long) {
        val tick = 300L

        // Example: waitTime 2500 gives 8 ticks and sends 1/8 through 7/8, one every 300 ms.
        val totalTicks = (waitTime / tick).toInt()
        if (totalTicks > 0) { // waits shorter than one tick get no progress updates
            // Stops before totalTicks, so the last fraction sent here is below 1.
            for (done in 1 until totalTicks) {
                if (!coroutineContext.isActive) break
                delay(tick)
                send(done.toFloat() / totalTicks.toFloat())
            }
        }
    }

    private suspend fun showAndAwaitClose(ad: FullScreenAds) {
        // Each resume path checks isActive, so only the first of the close, show-fail or
        // not-showing paths resumes.
        suspendCancellableCoroutine { continuation ->
            val closedCallback: (unitId: String, earnedReward: Boolean) -> Unit =
                SplashClosedCallback(continuation = continuation)
            val showFailedCallback = SplashShowFailedCallback(continuation = continuation)
            val isShowing = ad.show(
                onFinished = closedCallback,
                onDismissed = showFailedCallback,
            )
            if (!isShowing) {
                LorneTiaLogger.logBreadcrumb("Splash ad unavailable")
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
