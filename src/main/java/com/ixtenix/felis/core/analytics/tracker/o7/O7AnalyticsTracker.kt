/*
 * Collects analytics events, stores them through an O7EventDao and uploads them in batches once
 * enough are queued. load must run first: it injects every lateinit dependency, caches the
 * observed analytics config in analyticsConfig and registers for app lifecycle callbacks. attach,
 * detach, onResume and onNetworkAvailable each launch work on singleScope, which saves events and
 * calls sendEvents. sendEvents runs under a mutex, waits out any retry backoff, checks the queue
 * size, calls repository.send(500) and then calls itself again after each success to drain the
 * remaining events.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.analytics.AnalyticsEvent
import app.config.Analytics2
import app.di2.FelisComponent2
import app.lifecycle.ApplicationState
import analytics.di.AnalyticsComponent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver.NetworkType
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver.OnNetworkAvailableListener
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import events.EventCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import java.util.concurrent.atomic.AtomicBoolean

internal class O7AnalyticsTracker : EventCallbacks, DefaultLifecycleObserver, OnNetworkAvailableListener {

    lateinit var applicationState: ApplicationState
    lateinit var repository: O7EventDao
    lateinit var config: Config

    lateinit var environmentInfo: EnvironmentInfo
    lateinit var connectivityObserver: ConnectivityObserver
    lateinit var session: Session

    internal lateinit var singleScope: CoroutineScope

    private var analyticsConfig: Analytics2? = null

    @VisibleForTesting
    internal lateinit var o7AnalyticsConfigLiveData: LiveData<Analytics2?>

    /**
     * Upper bound for the exponential retry backoff.
     */
    private var maxDelay = 180.seconds
    private var retryDelay = Duration.ZERO

    /**
     * True only while a caller sleeps out the retry delay, so other callers return at once instead
     * of queueing on the mutex.
     */
    private val sending = AtomicBoolean(false)
    private val mutex = Mutex()
    /**
     * Wall-clock time of the last send attempt, stored as a Duration since the epoch.
     */
    private var lastSendTime = Duration.ZERO

    override fun hasFeature(groupId: String): Boolean {
        // False until the config LiveData has emitted a non-null value.
        return analyticsConfig?.activeGroups?.contains(groupId) == true
    }

    override fun attach(event: AnalyticsEvent) {
        singleScope.launch {
            // Events with alwaysEnabled skip the group check, and the others are stored only for
            // an active group.
            if (event.alwaysEnabled || isGroupActiveBlocking(event.groupId)) {
                storeEvent(event)
            }
        }
    }

    override fun detach(event: AnalyticsEvent) {
        // Detached events are stored without any group check.
        singleScope.launch {
            storeEvent(event)
        }
    }

    override fun onNetworkAvailable() {
        singleScope.launch {
            sendEvents()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Network callbacks are received only between onResume and onPause.
        connectivityObserver.removeListener(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.addListener(this)
        singleScope.launch {
            sendEvents()
        }
    }

    override fun load(arg: Any) {
        AnalyticsComponent.createFactory()
            .create(FelisComponent2.instanceOrThrow())
            .inject(this)
        @Suppress("UNCHECKED_CAST")
        o7AnalyticsConfigLiveData = config.subscribeTo { it.getAnalytics() } as LiveData<Analytics2?>

        applicationState.lifecycle.addObserver(this)
        // observeForever keeps this observer alive with no owner, so the cached config follows
        // every later change.
        o7AnalyticsConfigLiveData.observeForever { analyticsConfig = it }
    }

    private suspend fun storeEvent(event: AnalyticsEvent) {
        val e = createEvent(event)
        // Data longer than 512 * 1024 = 524288 characters is dropped after a breadcrumb and is
        // never saved.
        if ((e.data?.length ?: 0) > 512 * 1024) {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "Event data length exceeded limit",
                mapOf(
                    "groupId" to e.groupId,
                    "eventId" to e.eventId,
                    "dataSize" to (event.data?.length ?: -1)
                ),
                FelisErrorReportingBreadcrumbType.Error
            )
            return
        }

        // A failed save discards the event without an error, and only a successful save triggers a
        // send.
        runCatching {
            repository.saveEvent(e)
        }.onSuccess {
            sendEvents()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun sendEvents() {
        if (sending.get()) {
            return
        }

        var success = false
        try {
            mutex.withLock {
                // Returning here leaves lastSendTime and retryDelay unchanged, and the finally
                // block sees success as false.
                if (!connectivityObserver.isConnected() || environmentInfo.uid == null) {
                    return
                }

                // Wait out what is left of the retry delay since the last send attempt
                val remainingDelay = retryDelay - (TimeSource.currentTimeMillis().milliseconds - lastSendTime)
                if (remainingDelay.isPositive()) {
                    sending.set(true)
                    try {
                        delay(remainingDelay)
                    } finally {
                        sending.set(false)
                    }
                }

                val analytics = config.getAnalytics()
                // With batching turned off, one event is enough to send. Otherwise ten are needed
                // unless an immediate event is queued.
                val minimumEventCount = if (analytics != null && !analytics.isEventsBatchingEnabled) 1 else 10
                if (repository.countEvents() < minimumEventCount && !repository.hasImmediateEvents()) {
                    return
                }

                try {
                    repository.send(500)
                    retryDelay = Duration.ZERO
                    success = true
                } catch (error: Throwable) {
                    // Backoff grows 0 → 1s → 2s → … → 128s, then 256s is capped to 180s.
                    retryDelay = retryDelay
                        .times(2)
                        .coerceAtLeast(1.seconds)
                        .coerceAtMost(maxDelay)
                }
                // Recorded after both success and failure, so the next attempt measures its
                // backoff from this moment.
                lastSendTime = TimeSource.currentTimeMillis().milliseconds
            }
        } catch (e: Exception) {
            // Errors are ignored here
        } finally {
            // After a successful batch, try sending the remaining events
            if (success) {
                // The recursion stops once fewer events than the minimum remain or a send fails.
                sendEvents()
            }
        }
    }

    private suspend fun createEvent(event: AnalyticsEvent): O7AnalyticsEvent {
        return O7AnalyticsEvent(
            groupId = event.groupId,
            eventId = event.eventId,
            data = event.data,
            timeStamp = event.timeStamp,
            elapsedTime = event.elapsedTime,
            param1 = event.param1,
            param2 = event.param2,
            param3 = event.param3,
            param4 = event.param4,
            param5 = event.param5,
            reportingId = config.getAnalytics()?.reportingId,
            appVersion = environmentInfo.appVersion,
            network = networkTypeId,
            timeZoneOffset = environmentInfo.deviceInfo.timezoneOffset,
            engineSessionId = event.delayMillis,

            sessionId = session.id,
            isOnDemand = !event.alwaysEnabled,
            immediate = event.immediate
        )
    }

    private val networkTypeId: Int
        get() = when (connectivityObserver.getNetworkType()) {
            null -> 0
            NetworkType.Cellular -> 1
            NetworkType.Wifi -> 2
        }

    fun isGroupActiveBlocking(groupId: String): Boolean {
        // Uses the cached config when one exists. Otherwise it blocks the calling thread, which is
        // the singleScope thread when called from attach, while it fetches config.getAnalytics().
        return analyticsConfig?.let { hasFeature(groupId) } ?: runBlocking {
            config.getAnalytics()?.activeGroups?.contains(groupId) == true
        }
    }
}
