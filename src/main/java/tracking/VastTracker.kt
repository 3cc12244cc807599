/*
 * Keeps no state between calls: each track method looks up its URL list in the VastMediaConfig and
 * hands every URL to Http.enqueueGetRequestDiscarding with the stored user agent. Calling a method
 * twice therefore sends its pixels twice.
 */
package tracking

import app.vast.VastMediaConfig
import com.ixtenix.inventory.networking.Http
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent

/**
 * Sends the VAST tracking pixels of the selected creative: each call fires the URLs the document
 * gives for its event (a GET each, the answer discarded). The end card events use the companion's
 * URLs.
 */
class VastTracker(
    private val mediaConfig: VastMediaConfig,
    private val userAgent: String?
) {
    /**
     * A null list sends nothing, and each duplicate URL within a list is sent again.
     */
    private fun fire(urls: List<String>?) = urls?.forEach { Http.enqueueGetRequestDiscarding(it, userAgent) }

    /**
     * An event missing from trackingEventMap gives null, so no request is sent.
     */
    private fun fire(event: TrackingEvent) = fire(mediaConfig.trackingEventMap[event])

    fun trackShown() {
        // Impression URLs are queued before the creative-view event's URLs.
        fire(mediaConfig.impressionUrls)
        fire(TrackingEvent.CREATIVE_VIEW)
    }

    fun trackStart() = fire(TrackingEvent.START)
    fun trackFirstQuartile() = fire(TrackingEvent.FIRST_QUARTILE)
    fun trackMidpoint() = fire(TrackingEvent.MIDPOINT)
    fun trackThirdQuartile() = fire(TrackingEvent.THIRD_QUARTILE)
    fun trackComplete() = fire(TrackingEvent.COMPLETE)
    fun trackSkip() = fire(TrackingEvent.SKIP)
    fun trackPause() = fire(TrackingEvent.PAUSE)
    fun trackResume() = fire(TrackingEvent.RESUME)
    fun trackMute() = fire(TrackingEvent.MUTE)
    fun trackUnmute() = fire(TrackingEvent.UNMUTE)
    fun trackClose() = fire(TrackingEvent.CLOSE)
    fun trackClick() = fire(mediaConfig.mediaClickTracking)
    fun trackError() = fire(mediaConfig.errorUrls)

    /**
     * The cast assumes the companion's tracking values are string lists; a missing companion or
     * event gives null and sends nothing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fireCompanion(event: TrackingEvent) =
        fire(mediaConfig.companion?.trackings?.get(event) as List<String>?)

    fun trackEndCardShow() = fireCompanion(TrackingEvent.CREATIVE_VIEW)
    fun trackEndCardClose() = fireCompanion(TrackingEvent.CLOSE)

    @Suppress("UNCHECKED_CAST")
    fun trackEndCardClick() = fire(mediaConfig.companion?.clickTrackings as List<String>?)
}
