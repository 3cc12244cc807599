/*
 * Turns a user's visit to the video gallery into analytics events: enter, screen-open, finish and
 * exit. onVideoPlayerOpen starts a session and raises a sequence number that is kept in the
 * repository and sent with every later event. onScreenOpen2 and onVideoSelected close the current
 * video with a finish event before they replace the screen or video state. onGalleryClose sends
 * the last finish and exit events and clears all state. The session, screen and ads timers pause
 * and resume with the host lifecycle, and onPause writes them to the repository, so that
 * bindLifecycle can restore a session that was left open and close it.
 */
package com.ixtenix.felis.videogallery.core.tracker

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository.Key
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import com.ixtenix.felis.videogallery.core.tracker.model.VideoFinishData
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import logging.felisLogger
import unnamed.VideoGalleryFeatures

class VideoGalleryTrackerImpl(
    private val analytics: AnalyticsApi,
    private val jsonParser: JsonParser,
    private val videoGalleryRepository: VideoGalleryRepository,
    internal val scope: CoroutineScope
) : VideoGalleryTracker, DefaultLifecycleObserver {
    /**
     * Stays null until a player is opened and is reset on close, and the lifecycle callbacks do
     * nothing while it is null.
     */
    private var type: VideoGalleryTracker.Type? = null

    private var sequenceId = 0L
    private var session: Session? = null
    private var screen: Screen? = null
    private var video: Video? = null
    private var ads: Ads? = null
    /**
     * When true, onPause leaves the ads timer running, and onResume sets it back to false.
     */
    private var adPlaying = false

    internal var postRollPending = false
    internal var postRollCallback: ((String) -> Unit)? = null
    internal var videoId: String = ""
    private var playSource = VideoGalleryTracker.PlaySource.PlayButton
    internal var adRequestMethod = ""

    /**
     * restoreState must run before onGalleryClose, so that a session stored earlier is closed with
     * its exit event and then cleared; if no session was stored, onGalleryClose returns at once.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        // restore previous values
        restoreState()
        onGalleryClose()
    }

    override fun onVideoPlayerOpen(videoId: String?, type: VideoGalleryTracker.Type, url: String?) {
        this.type = type
        // Increments the stored counter and stores it again, so a stored 4 becomes 5; with nothing
        // stored the result is 1.
        sequenceId = ((videoGalleryRepository.getStoredValue(Key.Sequence) as Long? ?: 0L) + 1)
            .also {
                videoGalleryRepository.storeSequence(it)
            }
        this.videoId = videoId.orEmpty()
        analytics.track(VideoEnterEvent(videoId, url, sequenceId))

        session = Session(videoId, url)
        saveState()

        // The path segments pick the video state: "/jw/player/x" splits into four parts and gives
        // a Video with no id, while "/jw/player/x/y" splits into five and takes id "x". Any other
        // count leaves video and ads as they were.
        if (url != null && url.startsWith("o7internal://videogallery/jw/player")) {
            val pathSegments = URI(url).path.split("/")
            when (pathSegments.size) {
                4 -> {
                    video = Video()
                    ads = Ads()
                }
                5 -> {
                    video = Video(id = pathSegments[3])
                    ads = Ads()
                }
            }
        }
    }

    /**
     * Without a session there is nothing to report, so repeated calls do nothing.
     */
    override fun onGalleryClose() {
        if (session == null) {
            return
        }

        ads?.pause()
        screen?.pause()
        session?.pause()

        // The Player screen always gets a finish event, and other screens get one only when the
        // session source passes isIapOrCinema; sendFinishEvent still skips videos that are not
        // ready for one.
        if (screen?.current != VideoGalleryTracker.Screen.Player) {
            if (VideoGalleryFeatures.isIapOrCinema(session?.source)) {
                sendFinishEvent(VideoGalleryTracker.FinishReason.Exit)
            }
        } else {
            sendFinishEvent(VideoGalleryTracker.FinishReason.Exit)
        }
        sendExitEvent()
        // Clearing the repository means a later bindLifecycle restores nothing and sends no second
        // exit event.
        videoGalleryRepository.clearAll()
        session = null
        screen = null
        video = null
        ads = null
        type = null
        postRollCallback = null
    }

    override fun onScreenOpen2(currentScreen: VideoGalleryTracker.Screen, videoId: String?) {
        felisLogger().log(VideoGalleryFeatures.logger, "onScreenOpen(currentScreen='$currentScreen', videoId:='$videoId')")
        // Pausing first fixes the previous screen's elapsedTime before it is read for the event.
        screen?.pause()

        val previousScreen = screen?.current
        val previousScreenElapsedTime = screen?.elapsedTime

        if (previousScreen == VideoGalleryTracker.Screen.Player) {
            sendFinishEvent(
                reason = VideoGalleryTracker.FinishReason.SwitchScreen
            )
            video?.playing = false
        }

        analytics.track(
            ScreenOpenEvent(
                elapsedTime = previousScreenElapsedTime,
                previousScreen = previousScreen?.name,
                currentVGScreen = currentScreen.name,
                sequenceId = sequenceId
            )
        )

        // The new Screen keeps the previous one as a reference.
        screen = Screen(currentScreen, previousScreen)
    }

    override fun onVideoSelected(videoId: String?, playSource: VideoGalleryTracker.PlaySource?, url: String?) {
        // Finishes the previous video before it is replaced, and the new Ads starts the ad counts
        // again; a null playSource keeps the earlier value.
        sendFinishEvent(VideoGalleryTracker.FinishReason.NewVideoStart)

        video = Video(
            id = videoId,
            url = url
        )
        ads = Ads()
        playSource?.let { this.playSource = it }
    }

    /**
     * Called only from onGalleryClose, after the session has been checked for null, and the
     * unique-video figure is sent as a count, not as a list.
     */
    private fun sendExitEvent() {
        analytics.track(
            VideoExitEvent(
                elapsedTime = session?.elapsedTime ?: 0L,
                uniqueVideos = session?.uniqueVideos?.size.toString(),
                completedVideos = session?.completedVideos.toString(),
                sequenceId = sequenceId,
                totalPlayTime = session?.totalPlayTime ?: 0L
            )
        )
    }

    /**
     * Sends at most one finish per Video, only after its play event and before any finish, and
     * then marks it as sent; pre- and post-rolls are counted as 1 or 0.
     */
    private fun sendFinishEvent(reason: VideoGalleryTracker.FinishReason) {
        video?.let { videoToFinish ->
            if (videoToFinish.playEventSent && videoToFinish.finishEventSent.not()) {
                analytics.track(
                    VideoGalleryEvents.Finish(
                        timeSpent = videoToFinish.secondsWatched,
                        reason = reason.value,
                        videoId = videoToFinish.id.orEmpty(),
                        sequenceNumber = sequenceId,
                        videoDuration = videoToFinish.duration,
                        completed = if (videoToFinish.completeEventSent) "true" else "false",
                        stats = jsonParser.toJsonClass(
                            VideoGalleryEvents.Finish.FinishData::class.java,
                            VideoGalleryEvents.Finish.FinishData(
                                preRolls = if (ads?.preRoll == true) 1L else 0L,
                                midRolls = ads?.midRolls ?: 0L,
                                postRolls = if (ads?.postRoll == true) 1L else 0L,
                                uniqueSeeks = videoToFinish.maxPointsSeen.size.toLong()
                            )
                        )
                    )
                )
                videoToFinish.finishEventSent = true
            }
        }
    }

    /**
     * Sends the analytics finish first, which does nothing if one was already sent, then throws
     * IllegalStateException when there is no video. SwitchScreen maps to Manually, Iap stays Iap,
     * and every other reason maps to Auto.
     */
    fun buildFinishJson(finishReason: VideoGalleryTracker.FinishReason): String {
        sendFinishEvent(finishReason)
        val video = video ?: error("Video was null when closing cinema player")

        return jsonParser.toJsonClass(
            VideoFinishData::class.java,
            VideoFinishData(
                secondsWatched = video.secondsWatched,
                uniqueSeeks = video.maxPointsSeen.size.toLong(),
                finishReason = when (finishReason) {
                    VideoGalleryTracker.FinishReason.SwitchScreen -> VideoGalleryTracker.FinishReason.Manually
                    VideoGalleryTracker.FinishReason.Iap -> VideoGalleryTracker.FinishReason.Iap
                    else -> VideoGalleryTracker.FinishReason.Auto
                }.value
            )
        )
    }

    private fun restoreState() {
        // A missing stored sequence starts again from 0.
        sequenceId = videoGalleryRepository.getStoredValue(Key.Sequence) as Long? ?: 0L
        session = videoGalleryRepository.getStoredValue(Key.Session) as Session?
        video = videoGalleryRepository.getStoredValue(Key.Video) as Video?
        ads = videoGalleryRepository.getStoredValue(Key.Ad) as Ads?
        screen = videoGalleryRepository.getStoredValue(Key.Screen) as Screen?
    }

    private fun saveState() {
        // The session is checkpointed before it is stored, so the stored copy holds its current
        // timing.
        session?.checkpoint()
        videoGalleryRepository.storeSession(session)
        videoGalleryRepository.storeVideo(video)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Only players opened inside the app are paused and saved; ExternalApp and no player at
        // all are skipped.
        if (type != null && type != VideoGalleryTracker.Type.ExternalApp) {
            when {
                adPlaying.not() -> { ads?.pause() }
            }

            screen?.pause()
            session?.pause()
            // Keeping all four objects lets bindLifecycle restore them if the process is ended.
            videoGalleryRepository.storeData(session, video, ads, screen)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Restarts the timers stopped in onPause and clears the ad-playing flag that onPause read.
        if (type != null && type != VideoGalleryTracker.Type.ExternalApp) {
            session?.start()
            screen?.start()
            ads?.start()

            if (adPlaying) {
                adPlaying = false
            }
        }
    }
}
