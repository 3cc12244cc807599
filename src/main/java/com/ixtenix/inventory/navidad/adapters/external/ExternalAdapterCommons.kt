/*
 * Runs an ad adapter's SDK initialization one call at a time per adapter name, then either reports
 * a load failure or continues with the caller's work. Calls with the same name share one Mutex.
 * Inside that lock, the adapter's callback-based resolve becomes a suspending result, which is
 * timed on first use, logged and, for a Waiting status, held for its reported timeout. After the
 * lock is released, the status decides between failing the AdAdapterCallback and invoking
 * onComplete.
 */
package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapter2
import app.bidding.InitStatus
import app.logging.NavidadLogs
import ads.errors.AdLoadFailure
import ads.model.LegislationData
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.navidad.o7.services.LegislationService
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A single shared object, so its two collections keep state across every adapter and every call.
 */
object ExternalAdapterCommons {

    /**
     * One Mutex per adapter name; getOrPut on this concurrent map gives all calls with the same
     * name the same lock.
     */
    private val mutexes: ConcurrentHashMap<String, Mutex> by lazy { createMutexMap() }
    /**
     * Adapter names seen so far; only the call that first adds a name gets performance tracking.
     */
    private val initializedAdapters = HashSet<String>()

    private fun createMutexMap() = ConcurrentHashMap<String, Mutex>()

    /**
     * This function is called when the adapter initialization fails.
     */
    private suspend fun initializationFailed(callback: AdAdapterCallback, status: InitStatus.Loaded) {
        // Fills the failure from the creative id and primary network carried by the Loaded status.
        callback.onLoadFailed(AdLoadFailure(
            AdAdapterLoadErrors.SDK_NOT_INITIALIZED,
            status.creativeId,
            status.primaryNetwork,
            null
        ))
    }

    /**
     * This function is called when the adapter initialization times out.
     */
    private suspend fun initializationTimedOut(callback: AdAdapterCallback) {
        // No status data is available here, so the message and the network field are fixed
        // strings.
        callback.onLoadFailed(AdLoadFailure(
            AdAdapterLoadErrors.SDK_NOT_INITIALIZED,
            "Initialization timed out",
            "0",
            null
        ))
    }

    /**
     * For one adapterName, calls run one after another: a second call waits for the first to
     * finish, including any Waiting delay, before its own resolve starts. onComplete runs only for
     * Initialized or Waiting, and only after the lock is released.
     */
    internal suspend fun initializeAndExecute(
        activity: Activity,
        adLoader: AdAdapter2,
        adapterName: String,
        legislationData: LegislationData,
        legislationService: LegislationService,
        callback: AdAdapterCallback,
        onComplete: (suspend () -> Unit)? = null
    ) {
        // Get or create the mutex for the adapter
        val mutex = mutexes.getOrPut(adapterName) { Mutex() }

        // Starting synced section
        val waitApproved = mutex.withLock {
            val performanceTrackerKey = "InitAdapter$adapterName"
            // add returns true only the first time a name is seen, so a repeat call for the same
            // adapter skips tracking.
            val performanceTracked = initializedAdapters.add(adapterName)
            if (performanceTracked) {
                FelisLocator.performanceTracker.beginTracking(performanceTrackerKey)
            }

            // Suspends until the adapter calls onResolution; cancelling the caller also cancels
            // this wait.
            val status = try {
                suspendCancellableCoroutine<InitStatus> { continuation ->
                    NavidadLogs.logger.v { "Initializing $adapterName" }

                    // The adapter reports its init status and its privacy configuration through callbacks
                    adLoader.resolve(
                        activity = activity,
                        data = legislationData,
                        onResolution = {
                            if (continuation.isActive) {
                                // The isActive check stops a late or repeated report from resuming
                                // a continuation that was already resumed or cancelled.
                                continuation.resume(it)
                            }
                        }
                    ) { privacyConfiguration ->
                        NavidadLogs.logger.v { "Resolving privacy for $adapterName" }

                        // When the adapter asks for privacy settings, the legislation service
                        // resolves them with the same activity and legislation data.
                        legislationService.jurisdictionZones.resolvePrivacy(
                            privacyConfiguration,
                            activity,
                            legislationData
                        )
                    }
                }
            } finally {
                // Placed in finally so that tracking still ends when the wait is cancelled or
                // throws.
                if (performanceTracked) {
                    FelisLocator.performanceTracker.endTracking(performanceTrackerKey)
                }
            }

            // Only a log label; the branches after the lock decide what actually happens.
            val initializationStatus = when (status) {
                is InitStatus.Loaded -> "Failure - (adapter will need to initialize again)"
                InitStatus.Initialized -> "Initialized - (adapter was already initialized, sdk did not initialize again)"
                is InitStatus.Waiting -> "Success - (adapter successfully initialized)"
                InitStatus.TimedOut -> "TimedOut - (adapter timed out, adapter will need to initialize again)"
            }

            val logMessage = "Waiting for the SDK to finish initialization\n" +
                "Initialization Status: $initializationStatus\n" +
                "Inventory Group: $adLoader"

            NavidadLogs.logger.v { logMessage }

            // Wait for the duration reported by the adapter while still holding the lock
            if (status is InitStatus.Waiting) {
                // A null timeout means no wait. The delay keeps the lock held, so other calls for
                // this adapter stay blocked until it ends.
                status.timeout?.let { delay(it) }
            }

            status
        }

        // Handle the different init status cases
        when (waitApproved) {
            is InitStatus.Loaded -> {
                // A Loaded status is treated as a failed initialization.
                NavidadLogs.logger.v { "Failed to initialize SDK: ${waitApproved.creativeId}" }
                initializationFailed(callback, waitApproved)
            }

            InitStatus.TimedOut -> {
                NavidadLogs.logger.v { "Initialization timed out" }
                initializationTimedOut(callback)
            }

            // Initialized and Waiting continue the same way; only their log lines differ.
            InitStatus.Initialized -> {
                NavidadLogs.logger.v { "SDK already initialized, loading ad" }
                onComplete?.invoke()
            }
            is InitStatus.Waiting -> {
                NavidadLogs.logger.v { "SDK successfully initialized" }
                onComplete?.invoke()
            }
        }
    }
}
