/*
 * Wraps a third-party analytics SDK: subclasses supply SDK setup, initialization, update and event
 * sending, while this class decides when each runs. load configures the SDK, registers a
 * compliance listener and makes a first initialization attempt; parental-mode changes and consent
 * callbacks make further attempts. Initialization happens only while the SDK is uninitialized and
 * compliance allows it, and once initialized the same triggers call updateTrackingSdk instead.
 * Init, update and event work is launched on the injected scope and serialized by one mutex, so
 * these suspend hooks never overlap when called from here. Field injection must finish before
 * load, which reads compliance and scope.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import app.analytics2.AnalyticsEvent
import android.content.Context
import callback.Loader
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.Preference
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.analytics.event.external.EventType
import compliance.consent.ConsentCallback
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.felisLogger
import markers.LogMarkers

abstract class ExternalAnalyticsTracker : Loader<Context> {

    /**
     * Its name is the key passed to the per-tracker compliance checks and appears in every log
     * line.
     */
    abstract val trackerId: ExternalTrackerId
    /**
     * Events whose type is not in this list are dropped silently by logEvent.
     */
    abstract val eventTypes: List<EventType>

    open val trackerName: String?
        get() = null

    @Inject lateinit var context: Context
    @Inject lateinit var compliance: Compliance
    @Inject lateinit var scope: CoroutineScope
    @Inject lateinit var defaultDispatcher: CoroutineDispatcher

    private val trackingMutex = Mutex()

    private val parentalGateEnabled by lazy { context.resources.getBoolean(R.bool.felis_app_has_parental_gate) }
    private val loggingEnabled by lazy { context.resources.getBoolean(R.bool.felis_third_party_analytics_logging) }

    /**
     * Set before any init or update coroutine is launched, so subclasses can read it inside those
     * hooks.
     */
    @JvmField
    protected var parentalModeActive = false

    /**
     * Open so subclasses can add their own conditions; the compliance check runs on
     * defaultDispatcher, off the caller's thread.
     */
    open suspend fun isInitializationAllowed(): Boolean {
        return withContext(defaultDispatcher) {
            compliance.getComplianceChecker().checkInitialization(trackerId.name).isAllowed()
        }
    }

    suspend fun isTrackingAllowed(): Boolean {
        return withContext(defaultDispatcher) {
            compliance.getComplianceChecker().checkTracking(trackerId.name).isAllowed()
        }
    }

    /**
     * Unlike the two checks above, this one takes no tracker id, so its answer is shared by all
     * trackers.
     */
    suspend fun canCollectAAID(): Boolean {
        return withContext(defaultDispatcher) {
            compliance.getComplianceChecker().checkAaidCollection().isAllowed()
        }
    }

    /**
     * Configuration comes first, and the listener is registered before the first attempt, so a
     * compliance change arriving after this point triggers another attempt.
     */
    override fun load(arg: Context) {
        configureSdk(arg)

        compliance.addListener(complianceListener)

        felisLogger().info(LogMarkers.analytics(), "$trackerId try init on load")
        // try to start external analytics after app launch
        tryInitTrackingSdk()
    }

    fun logEvent(event: AnalyticsEvent) {
        // Checked at call time: an event logged before initialization finishes is discarded, not
        // queued.
        if (isSdkInitialized() && eventTypes.contains(event.type)) {
            scope.launch {
                trackingMutex.withLock {
                    trackEvent(event)
                }
            }
        }
    }

    fun setParentalModeActive(active: Boolean) {
        parentalModeActive = active

        // For example, toggling parental mode to false on an uninitialized tracker retries init,
        // while on an initialized one it only updates tracking.
        if (!isSdkInitialized()) {
            felisLogger().info(LogMarkers.analytics(), "$trackerId try init after parental mode active:$active")
            // try to start external analytics after parental gate
            tryInitTrackingSdk()
        } else {
            felisLogger().info(LogMarkers.analytics(), "$trackerId update tracking after parental mode active:$active")
            // try to update analytics tracking after parental mode change
            tryUpdateTrackingSdk()
        }
    }

    /**
     * Tries to init the tracker, or updates its tracking, when the compliance state changes.
     */
    private val complianceListener = object : ConsentCallback {
        // Only initializes; an already initialized SDK is not touched when the dialog appears.
        override fun onConsentDialogShown() {
            if (!isSdkInitialized()) {
                felisLogger().info(LogMarkers.analytics(), "$trackerId try init after compliance state updated")
                // try to start external analytics after compliance update
                tryInitTrackingSdk()
            }
        }

        override fun onConsentDialogDismissed() {
            // no-op
        }

        override fun onPreferencesUpdated(changedPreferences: List<Preference>) {
            if (!isSdkInitialized()) {
                felisLogger().info(LogMarkers.analytics(), "$trackerId try init after compliance preferences changed")
                // try to start external analytics on preferences update
                tryInitTrackingSdk()
            } else {
                felisLogger().info(LogMarkers.analytics(), "$trackerId update tracking after compliance preferences changed")
                // try to update external analytics tracking after preferences update
                tryUpdateTrackingSdk()
            }
        }

        override fun onConsentError() {
            // no-op
        }
    }

    private fun tryInitTrackingSdk() {
        scope.launch {
            trackingMutex.withLock {
                // Rechecked under the lock so that overlapping attempts, such as load and a
                // consent callback, initialize the SDK only once.
                if (!isSdkInitialized() && isInitializationAllowed()) {
                    felisLogger().info(LogMarkers.analytics(), "$trackerId initializing")
                    initTrackingSdk()
                }
            }
        }
    }

    private fun tryUpdateTrackingSdk() {
        scope.launch {
            // No compliance check is made here before updateTrackingSdk runs.
            trackingMutex.withLock { updateTrackingSdk() }
        }
    }

    /**
     * Called synchronously on load's thread, outside the mutex, unlike the suspend hooks below.
     */
    protected abstract fun configureSdk(context: Context)
    protected abstract fun isSdkInitialized(): Boolean
    protected abstract suspend fun initTrackingSdk()
    protected abstract suspend fun updateTrackingSdk()
    protected abstract suspend fun trackEvent(event: AnalyticsEvent)
}
