/*
 * Queues analytics events from track, trackInternal and storeBatch in an unbounded channel. Once
 * flush supplies callbacks and external trackers, it drains the channel into those callbacks.
 * Session, consent, parental-mode and metadata calls go straight to the tracker list, so they need
 * flush to have run first. Each send and each metadata update runs as a coroutine launched in the
 * injected scope, so callers return without waiting.
 */
package com.ixtenix.felis.core.analytics

import com.ixtenix.felis.core.analytics.tracker.external.ExternalTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerInfo
import events.EventCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Loggers
import markers.LogMarkers

class AnalyticsImpl(
    private val legacyMapper: AnalyticsEventParser,
    private val defaultScope: CoroutineScope,
    private val externalTrackerRepository: ExternalTrackerInfo,
) : AnalyticsBatchSink {

    /**
     * Set by flush. While it is null, collected events are taken from the channel and dropped, and
     * isTrackerEnabled returns null.
     */
    private var delegate: EventCallbacks? = null

    // Buffers events until flush() starts collecting them.
    private val eventChannel = Channel<AnalyticsEvent>(Channel.UNLIMITED)

    /**
     * Assigned only in flush. Reading it earlier, as the session, consent, parental and metadata
     * methods do, throws UninitializedPropertyAccessException.
     */
    private lateinit var externalTrackerList: List<ExternalTracker>

    /**
     * Returns the first non-null session id in tracker order, or null if no tracker has one.
     */
    override fun getSessionId(): String? =
        externalTrackerList.firstNotNullOfOrNull { it.sessionId }

    override fun setConsentGiven(consent: Boolean) {
        externalTrackerList.forEach { it.setConsentGiven(consent) }
    }

    override fun setParentalMode(active: Boolean) {
        externalTrackerList.forEach { it.setParentalModeActive(active) }
    }

    override fun setMetadata(event: app.analytics2.AnalyticsEvent) {
        defaultScope.launch {
            externalTrackerList.forEach { it.setMetadata(event) }
            // A rewarded video view also sends every tracker an impression event that carries the
            // repository code, but only when that code is listed in the sink's thresholds.
            if (event is app.analytics2.AnalyticsEvent.RewardedVideoViewEvent) {
                val code = externalTrackerRepository.code
                if (code in AnalyticsBatchSink.THRESHOLDS.thresholds) {
                    externalTrackerList.forEach { it.setMetadata(app.analytics2.AnalyticsEvent.RewardedVideoImpressionEvent(code)) }
                }
            }
        }
    }

    override fun storeBatches(eventArray: Array<ByteArray>) {
        eventArray.forEach(::storeBatch)
    }

    override fun storeBatch(event: ByteArray) {
        defaultScope.launch {
            // The bytes are decoded with the platform default charset before parsing. A null parse
            // result is logged and not queued.
            val analyticsEvent = legacyMapper.parseEvent(String(event))
            if (analyticsEvent != null) {
                eventChannel.send(AnalyticsEvent.DirectEvent(analyticsEvent))
            } else {
                Loggers.get().trace("Not storing empty event")
            }
        }
    }

    override fun flush(
        callbacks: EventCallbacks?,
        externalTrackerList: List<ExternalTracker>
    ) {
        Loggers.get().debug(LogMarkers.analytics(), "Got analytics callbacks")
        Loggers.get().info(
            LogMarkers.analytics(),
            "Got external trackers: ${
                externalTrackerList.joinToString {
                    "${it::class.java.canonicalName} - ${it.javaClass.canonicalName}"
                }
            }"
        )
        this.delegate = callbacks
        this.externalTrackerList = externalTrackerList
        // Collection starts only after the delegate and trackers are assigned, so events already
        // queued reach the new callbacks.
        collectEventFlow()
    }

    private fun collectEventFlow() {
        defaultScope.launch {
            eventChannel.receiveAsFlow().collect {
                // The event's variant picks the callback: ActiveEvent goes to attach and
                // DirectEvent goes to detach.
                delegate?.run {
                    when (it) {
                        is AnalyticsEvent.ActiveEvent -> attach(it.analyticsEvent)
                        is AnalyticsEvent.DirectEvent -> detach(it.analyticsEvent)
                    }
                }
            }
        }
    }

    override fun trackInternal(event: app.analytics.AnalyticsEvent) {
        defaultScope.launch {
            eventChannel.send(AnalyticsEvent.ActiveEvent(event))
        }
    }

    override fun isTrackerEnabled(groupId: String): Boolean? =
        delegate?.hasFeature(groupId)

    override fun track(event: app.analytics.AnalyticsEvent) {
        defaultScope.launch {
            eventChannel.send(AnalyticsEvent.DirectEvent(event))
        }
    }

    /**
     * Tags each queued event with the delegate method that will receive it.
     */
    sealed class AnalyticsEvent {
        class DirectEvent(val analyticsEvent: app.analytics.AnalyticsEvent) : AnalyticsEvent()
        class ActiveEvent(val analyticsEvent: app.analytics.AnalyticsEvent) : AnalyticsEvent()
    }
}
