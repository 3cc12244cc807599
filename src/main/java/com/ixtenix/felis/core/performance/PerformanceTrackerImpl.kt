/*
 * Measures how long named spans take, marks them as platform trace sections in non-release builds,
 * and queues each duration for analytics. Starting a span stores a start timestamp in a concurrent
 * map, and stopping it removes the entry, computes the elapsed time and pushes the span name and
 * duration onto an unlimited channel. Values passed to recordDuration join the same queue. A
 * coroutine started at construction waits up to a minute for the config, then drains the queue in
 * order. It turns each entry into a JSON report sent as a performance event, unless the config's
 * active groups leave performance out.
 */
package com.ixtenix.felis.core.performance

import androidx.tracing.Trace
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.core.util.waitUntilAvailable
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class PerformanceTrackerImpl(
    private val analytics: AnalyticsStore,
    private val config: Config,
    private val environmentInfo: EnvironmentInfo,
    private val jsonParser: JsonParser,
    private val defaultScope: CoroutineScope,
) : PerformanceTracker {

    /**
     * Suffix appended to span names in trackSpan and trackAsync so nested or concurrent runs of
     * one span get distinct keys, e.g. "load" becomes "load0", then "load1".
     */
    private val trackingCounter = AtomicInteger(0)
    /**
     * Gives each async trace section its own cookie so overlapping sections with the same name can
     * be ended separately; sync sections take none.
     */
    private val traceCookieCounter = AtomicInteger(0)
    /**
     * Keyed by the bare span for beginTracking and by the suffixed key for wrapped blocks, so
     * isTracking with a plain span name sees only beginTracking entries.
     */
    private val runningTraces = ConcurrentHashMap<String, TrackingState>()
    /**
     * With unlimited capacity, trySend doesn't fail for lack of room, so reports pile up while the
     * consumer waits for config.
     */
    private val reportChannel = Channel<Pair<String, Long>>(Channel.UNLIMITED)

    /**
     * True for every build type except RELEASE, UNKNOWN included.
     */
    private val isDebugBuild by lazy {
        environmentInfo.buildType != AppBuildType.RELEASE
    }

    init {
        defaultScope.launch {
            // Give the config a limited time to become available before queued reports are sent
            withTimeoutOrNull(60_000) {
                config.waitUntilAvailable()
            }
            // Reached even if the config never became available, since the timeout only returns
            // null.
            reportChannel.receiveAsFlow()
                .collect { (span, duration) -> sendReport(span, duration) }
        }
    }

    override fun recordDuration(span: String, value: Long) {
        if (isTracingEnabled()) {
            // Trace counters take an Int, so larger values are clamped, e.g. 3000000000 becomes
            // 2147483647, while the queued report keeps the full Long.
            val intValue = value.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            Trace.setCounter(span, intValue)
        }

        reportChannel.trySend(span to value)
    }

    override fun beginTracking(span: String) {
        // The span is its own key, so a second begin before the matching end is reported as an
        // error and ignored.
        startTrace(span, span)
    }

    override fun endTracking(span: String) {
        stopTrace(span, span)
    }

    override suspend fun <T> trackAsync(span: String, block: suspend () -> T): T {
        // The entry is released in finally, so a duration is still reported when the block throws
        // or is cancelled.
        val uniqueKey = "$span${trackingCounter.getAndIncrement()}"
        startTrace(uniqueKey, span)
        try {
            return block()
        } finally {
            stopTrace(uniqueKey, span)
        }
    }

    override fun <T> trackSpan(span: String, block: () -> T): T {
        val uniqueKey = "$span${trackingCounter.getAndIncrement()}"
        startTrace(uniqueKey, span, TraceType.SYNC)
        try {
            return block()
        } finally {
            stopTrace(uniqueKey, span)
        }
    }

    override fun isTracking(span: String): Boolean {
        return runningTraces.containsKey(span)
    }

    private fun isTracingEnabled(): Boolean = isDebugBuild

    private fun startTrace(uniqueKey: String, name: String, traceType: TraceType = TraceType.ASYNC) {
        val trackingState = TrackingState(
            startTimestamp = TimeSource.now(),
            traceCookie = if (traceType == TraceType.ASYNC) traceCookieCounter.getAndIncrement() else null,
            traceType = traceType,
        )

        // On a duplicate key the first start time stays, and the duplicate call opens no trace
        // section.
        val previous = runningTraces.putIfAbsent(uniqueKey, trackingState)
        if (previous != null) {
            FelisErrorReporting.reportNonFatalError(
                IllegalStateException("Tracking for '$name' is already running (uniqueKey: '$uniqueKey')")
            )
            return
        }

        if (isTracingEnabled()) {
            when (trackingState.traceType) {
                TraceType.ASYNC -> Trace.beginAsyncSection(name, checkNotNull(trackingState.traceCookie))
                TraceType.SYNC -> Trace.beginSection(name)
            }
        }
    }

    private fun stopTrace(uniqueKey: String, name: String) {
        // Taken before the map removal so the lookup isn't counted in the duration.
        val timestamp = TimeSource.now()
        val trackingState = runningTraces.remove(uniqueKey)
        if (trackingState == null) {
            FelisErrorReporting.reportNonFatalError(
                IllegalStateException("Tracking for '$name' is not running (uniqueKey: '$uniqueKey')")
            )
            return
        }

        // E.g. a start of 1000 and a stop of 1250 give 250, queued under the span name rather than
        // the suffixed key.
        val duration = timestamp - trackingState.startTimestamp

        if (isTracingEnabled()) {
            when (trackingState.traceType) {
                TraceType.ASYNC -> Trace.endAsyncSection(name, checkNotNull(trackingState.traceCookie))
                TraceType.SYNC -> Trace.endSection()
            }
        }

        reportChannel.trySend(name to duration)
    }

    private suspend fun sendReport(span: String, duration: Long) {

        val analyticsConfig = config.getAnalytics()
        val isPerformanceEnabled = analyticsConfig?.activeGroups?.contains("performance")
        // A missing analytics config or activeGroups gives null, which still sends; only a list
        // lacking performance skips the report.
        if (isPerformanceEnabled == false) {
            return
        }

        val deviceInfo = environmentInfo.deviceInfo
        val report = PerformanceReport(
            loadTimeMs = duration.toFloat(),
            isFirstLaunch = environmentInfo.isFirstLaunch(),
            osVersion = environmentInfo.deviceInfo.osVersion,
            buildNumber = environmentInfo.versionCode.toString(),
            buildType = environmentInfo.buildType.toReadableString(),
            deviceModel = "${deviceInfo.manufacturer} ${deviceInfo.model}",
        )

        val reportEvent = PerformanceEvent(
            span = span,
            performanceReport = jsonParser.toJson(PerformanceReport::class.java, report),
        )

        analytics.track(reportEvent)
    }

    private fun AppBuildType.toReadableString(): String {
        return when (this) {
            AppBuildType.DEBUG -> "Development"
            AppBuildType.PROD -> "Production"
            AppBuildType.RELEASE -> "Release"
            AppBuildType.UNKNOWN -> "Unknown"
        }
    }

    /**
     * Holds the start time and what stopTrace needs to close the matching trace section.
     */
    private data class TrackingState(
        val startTimestamp: Long,
        val traceCookie: Int?,
        val traceType: TraceType,
    )

    private enum class TraceType {
        ASYNC,
        SYNC
    }

}
