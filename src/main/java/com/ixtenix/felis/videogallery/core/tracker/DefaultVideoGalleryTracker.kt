/*
 * Tracks a user's pass through the video gallery and reports it as analytics events: screen opens,
 * video enter, per-video finish and a gallery exit summary. The session, screen, video and ads
 * trackers plus the sequence number live in mutable fields shared by every callback. They are
 * persisted through the repository when a video is opened and on pause, and reloaded when
 * lifecycle observation begins. finishVideo is the common path used by screen switches, new
 * selections, closing the player and release. Its sent-flags keep the finish event to at most one
 * per video.
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.PlaySource
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.FinishReason
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.Type
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import com.ixtenix.felis.videogallery.core.tracker.model.VideoFinishData
import kotlinx.coroutines.CoroutineScope
import unnamed.VideoGalleryUtils
import java.net.URI

internal class DefaultVideoGalleryTracker(
    private val analytics: AnalyticsStore,
    private val jsonParser: JsonParser,
    private val videoGalleryRepository: VideoGalleryRepository,
    private val scope: CoroutineScope
) : VideoGalleryTracker, DefaultLifecycleObserver {
    /**
     * Reporting chunk id attached to every event; it is 0 until onVideoOpened or restoreState
     * loads a stored value.
     */
    private var sequence: Long = 0L
    /**
     * Stays null until onVideoOpened and is nulled again by release; the pause and resume
     * callbacks do nothing while it is null or ExternalApp.
     */
    private var type: Type? = null
    private var session: Session? = null
    private var screen: com.ixtenix.felis.videogallery.core.tracker.model.Screen? = null
    private var video: Video? = null
    private var ads: Ads? = null

    private var source: String = ""
    private var playSource: PlaySource = PlaySource.PlayButton
    private var label: String = ""

    private var callback: ((Any?) -> Unit)? = null
    private var playing: Boolean = false
    private var adsActive = false

    /**
     * Registers for onResume/onPause, loads whatever the repository holds, then hands it straight
     * to release. A stored session is therefore finished, reported and cleared, and with none
     * stored release does nothing.
     */
    public override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        restoreState()
        release()
    }

    public override fun onScreenOpen(currentScreen: VideoGalleryTracker.Screen, screenLabel: String?) {
        // update elapsed time since last screen switch
        screen?.apply { accumulateElapsed() }
        val fromScreen = screen?.current
        val elapsedTime = screen?.elapsedTime

        // we can switch screen when video is playing, so we need to trigger that video is finished
        if (fromScreen == VideoGalleryTracker.Screen.Player) {
            finishVideo(FinishReason.SwitchScreen)
            video?.apply { playing = false }
        }

        analytics.track(
            VideoGalleryScreenOpenEvent(
                sessionId = elapsedTime,
                referrerVGScreenName = fromScreen?.name,
                currentVGScreen = currentScreen.name,
                reportingChunkId = sequence
            )
        )
        // The new tracker records the outgoing screen as previous, so the next screen-open event
        // reports it as the referrer.
        screen = com.ixtenix.felis.videogallery.core.tracker.model.Screen(currentScreen, fromScreen)
    }

    public override fun onVideoSelected(
        videoId: String,
        videoPlaySource: PlaySource,
        playlistId: String?
    ) {
        // finish previous
        finishVideo(FinishReason.NewVideoStart)
        // start new
        video = Video(playlistId = playlistId, videoId = videoId)
        // Fresh ad counters per video, so pre-roll and mid-roll counts never carry over into the
        // next finish event.
        ads = Ads()
        if (videoPlaySource != null) {
            playSource = videoPlaySource
        }
    }

    public override fun onVideoOpened(source: String?, type: Type, url: String?) {
        this.type = type

        // start a new session
        sequence = ((videoGalleryRepository.loadByKey(VideoGalleryRepository.Key.Sequence) as Long?) ?: 0L) + 1L
        // Persisted at once so numbering continues across openings; for example, a stored 4
        // becomes 5 and 5 is saved.
        videoGalleryRepository.saveSequence(sequence)
        this.source = source ?: ""

        analytics.track(VideoEnterEvent(source, url, sequence))
        session = Session(source, url)
        // Only session and video are written here; ads and screen are stored by onPause.
        saveState()
        // For a player URL the path is split on "/". A path /jw/player/p1/v1 gives 5 segments (the
        // first one empty), so playlistId is "p1". A path /jw/player/x gives 4 segments and a
        // Video with no ids. A malformed url makes URI throw URISyntaxException.
        if (url?.startsWith("o7internal://videogallery/jw/player") == true) {
            val path = URI(url).path
            val segments = path.split("/")
            if (segments.size == 4) {
                video = Video()
                ads = Ads()
            } else if (segments.size == 5) {
                val playlistId = segments[3]
                video = Video(playlistId = playlistId)
                ads = Ads()
            }
        }
    }

    /**
     * Finishes the current [video].
     */
    private fun finishVideo(reason: FinishReason) {
        video?.apply {
            // Finish only after playback was reported and only once; setting finishEventSent below
            // turns later calls for the same video into no-ops.
            if (playEventSent && !finishEventSent) {

                // Pre- and post-rolls become 0 or 1, so a pre-roll with two mid-rolls and no
                // post-roll gives 1, 2, 0. Unique seconds is the number of entries in
                // maxPointsSeen.
                val adData = VideoGalleryEvents.Finish.FinishData(
                    preRolls = if (ads?.preRoll == true) 1L else 0L,
                    midRolls = ads?.midRolls ?: 0L,
                    postRoll = if (ads?.postRoll == true) 1L else 0L,
                    uniqueVideoSecondsPlayed = maxPointsSeen.size.toLong()
                )

                // The ad figures travel as a JSON string in data, and completed is the text "true"
                // or "false".
                analytics.track(
                    VideoGalleryEvents.Finish(
                        duration = secondsWatched,
                        endReason = reason.value,
                        videoId = videoId ?: "",
                        reportingChunkId = sequence,
                        reportingChunkSequenceId = duration,
                        completed = if (completeEventSent) "true" else "false",
                        data = jsonParser.toJson(VideoGalleryEvents.Finish.FinishData::class.java, adData)
                    )
                )
                finishEventSent = true
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (type != null && type != Type.ExternalApp) {
            // Start times restart on return to the foreground, so time spent in the background is
            // not counted.
            session?.resetStartTime()
            screen?.resetStartTime()
            ads?.resetStartTime()

            if (adsActive) {
                adsActive =  false
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (type != null && type != Type.ExternalApp) {
            // Ad time is accumulated only while adsActive is false.
            if (!adsActive) {
                ads?.accumulateElapsed()
            }
            screen?.accumulateElapsed()
            session?.accumulateElapsed()
            // All four trackers are stored so restoreState can reload them after the process
            // returns.
            videoGalleryRepository.storeData(session, video, ads, screen)
        }
    }

    public override fun release() {
        // Without a session nothing happens, so a second release in a row is a no-op.
        if (session == null) {
            // nothing to release without an active session
        } else {
            // Accumulating first makes the exit stats include the last stretch before release.
            ads?.accumulateElapsed()
            screen?.accumulateElapsed()
            session?.accumulateElapsed()
            val currentScreen = screen?.current
            if (currentScreen == VideoGalleryTracker.Screen.Player) {
                // user leaves the gallery from the player, so the video has to be finished
                finishVideo(FinishReason.Exit)
            } else {
                // Outside the player, the video is finished only when
                // VideoGalleryUtils.isPremiumProduct returns true for the session source.
                if (VideoGalleryUtils.isPremiumProduct(session?.source)) {
                    finishVideo(FinishReason.Exit)
                }
            }

            // Must run before session is nulled below, or the exit event would report zeros.
            sendSessionStats()

            videoGalleryRepository.clear()

            // reset all states
            session = null
            screen = null
            video = null
            ads = null
            type = null
            callback = null
        }
    }

    /**
     * Restoring session, video etc. from the repository.
     */
    private fun restoreState() {
        // A missing value gives 0L; a stored value of another type makes the cast throw
        // ClassCastException.
        sequence = videoGalleryRepository.loadByKey(VideoGalleryRepository.Key.Sequence) as Long? ?: 0L
        session = videoGalleryRepository.loadByKey(VideoGalleryRepository.Key.Session) as Session?
        video = videoGalleryRepository.loadByKey(VideoGalleryRepository.Key.Video) as Video?
        ads = videoGalleryRepository.loadByKey(VideoGalleryRepository.Key.Ad) as Ads?
        screen = videoGalleryRepository.loadByKey(VideoGalleryRepository.Key.Screen) as com.ixtenix.felis.videogallery.core.tracker.model.Screen?
    }

    /**
     * Saving [session] and [video] to restore it later.
     */
    private fun saveState() {
        // Elapsed time is updated before saving, so the stored session carries it.
        session?.apply { updateElapsed() }
        videoGalleryRepository.saveSession(session)
        videoGalleryRepository.saveVideo(video)
    }

    /**
     * Closing current cinema player.
     */
    public override fun closeCinemaPlayer(finishReason: FinishReason): String {
        // finish video
        finishVideo(finishReason)
        // finishVideo has already run before this check, so a finish event can be sent even when
        // this then throws.
        val secondsWatched = video?.secondsWatched ?: throw IllegalStateException("Video was null when closing cinema player")
        val uniqueSecondsWatched = video?.maxPointsSeen?.size?.toLong() ?: 0L
        // SwitchScreen maps to Manually, Iap stays Iap and every other reason, for example Exit,
        // maps to Auto.
        val reason = when (finishReason) {
            FinishReason.SwitchScreen -> FinishReason.Manually
            FinishReason.Iap -> FinishReason.Iap
            else -> FinishReason.Auto
        }
        return jsonParser.toJson(
            VideoFinishData::class.java,
            VideoFinishData(
                totalVideoPlayTime = secondsWatched,
                uniqueVideoSecondsPlayed = uniqueSecondsWatched,
                exitReason = reason.value
            )
        )
    }

    private fun sendSessionStats() {
        // With no session, the two count fields become the text "null".
        analytics.track(
            VideoGalleryExitEvent(
                duration = session?.elapsedTime ?: 0L,
                uniqueVideos = session?.uniqueVideos?.size.toString(),
                completedVideos = session?.completedVideos.toString(),
                reportingChunkId = sequence,
                reportingChunkSequenceId = session?.totalPlayTime ?: 0L
            )
        )
    }
}
