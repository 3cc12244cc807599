/*
 * Plays a cached video ad inside a RelativeLayout and reports its lifecycle as VideoEvents through
 * eventDispatcher. setMediaSourceUrl has VideoCacheHelper download the video, the companion
 * callbacks store the resulting MediaSource and report LOADED, and release() then attaches the
 * controls and prepares the ExoPlayer. A player listener emits shown and started once, on the
 * first READY state, and emits completion on ENDED. play() and stop() save and restore
 * playbackPosition and switch the QuartileTracker off and on. loadContent replaces playback with
 * an MRAID end card, and both errors and pause() stop and release the player and remove its view.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.OptIn
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.common.CallbackSender
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import com.ixtenix.inventory.renderer.legacy.view.RendererView
import com.ixtenix.inventory.renderer.legacy.view.impl.video.method.VideoEvents
import com.ixtenix.inventory.renderer.legacy.view.impl.video.navigation.VideoControls
import com.ixtenix.inventory.renderer.legacy.view.impl.video.navigation.VideoNavigationListener
import com.ixtenix.inventory.renderer.legacy.view.impl.video.stopwatch.QuartileTracker
import com.ixtenix.inventory.renderer.mraid.MraidInventoryRenderer
import com.ixtenix.inventory.renderer.mraid.MraidPlacement
import app.renderer.MainScopeHolder
import ui.geometry.Vec2
import logging.getNavidadLogger
import touch.TouchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

@OptIn(UnstableApi::class)
class O7VideoPlayerView(
    context: Context,
    private val eventDispatcher: (VideoEvents) -> Unit,
    private val rendererSettings: RendererSettings,
    private val cacheHelper: VideoCacheHelper,
    private val resultReceiver: CallbackSender,
) : RendererView(context), VideoNavigationListener {

    /**
     * Built on first use. This one scope drives the quartile tracker, the MRAID end card and the
     * main-thread teardown in stopPlayer and pause.
     */
    private val scope by lazy { MainScopeHolder.mainScope() }

    /**
     * Set by onMediaSourceLoaded after pre-caching succeeds. It stays null on failure, and then
     * release() prepares nothing.
     */
    private var mediaSource: MediaSource? = null
    private var endCardView: View? = null
    // Negative until playback has started
    private var playbackPosition: Duration = (-1).seconds
    private var holdNavigation = false
    /**
     * Set by the first loadContent call. It blocks later end card loads and makes stop() return
     * early.
     */
    private var endCardLoaded = false
    /**
     * Guards the one-time shown and started event in the READY handler.
     */
    private var shownAndStartedSent = false
    private val videoControls by lazy { VideoControls(this, context) }
    private val videoPlayer by lazy { VideoEventEmitter(eventDispatcher) }
    /**
     * Lazy so that `player`, which is declared further down, is already assigned when the tracker
     * is first built in the READY handler. An eager initializer here would run before that
     * property is set.
     */
    private val quartileTracker by lazy {
        QuartileTracker(player, scope, onQuartileReached = {
            eventDispatcher.invoke(it)
        }, onRemainingTime = { navPosition ->
            videoControls.setProgressText(navPosition)
        })
    }
    /**
     * Stays false until resume() runs, and until then onVideoClicked discards taps.
     */
    private var clickThroughEnabled = false
    private val player = ExoPlayer.Builder(context).build()
    private var mraidRenderer: MraidInventoryRenderer? = null

    /**
     * The also block runs with the outer view as receiver. It makes this layout fill its parent,
     * adds the PlayerView as its child and paints the background black. Built-in controls are off,
     * and touches go to onVideoClicked.
     */
    private val adView = PlayerView(context).apply {
        this.player = this@O7VideoPlayerView.player
        useController = false
        setOnTouchListener(object : TouchListener {
            override fun onTouch() {
                onVideoClicked()
            }
        })
    }.also {
        setLayoutParams(
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        addView(it)
        setBackgroundColor(Color.BLACK)
    }

    init {
        // Playback starts by itself as soon as release() has prepared a media source.
        player.playWhenReady = true
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                val navLogger = getNavidadLogger()

                when (playbackState) {
                    Player.STATE_READY -> {
                        // Shown and started go out once, while no position has been recorded. Later
                        // READY states, such as after a resume or a rebuffer, skip them.
                        if (playbackPosition.isNegative() && !shownAndStartedSent) {
                            shownAndStartedSent = true
                            videoPlayer.sendShownAndStarted(player.duration)
                            quartileTracker.startTracking()
                        }

                        val currentSecond = getCurrentSecond(player)
                        if (!holdNavigation) {
                            videoControls.showProgress(currentSecond)
                        }
                    }

                    // Storing the full duration as the position makes isPlaybackFinished true, so
                    // later play() and stop() calls do nothing.
                    Player.STATE_ENDED -> {
                        videoPlayer.sendCompleted()
                        videoControls.hideControls()
                        playbackPosition = getDurationMillis(player)
                    }
                }
            }

            // Any playback error is logged and reported. It then leads to a close event and the
            // same teardown that pause() performs.
            override fun onPlayerError(error: PlaybackException) {
                val navLogger = getNavidadLogger()
                navLogger.error(error.localizedMessage ?: "Unknown error")

                videoPlayer.sendError()
                handleError()
            }
        })
    }

    override fun getAdView(): View {
        return adView
    }

    /**
     * The duration is in milliseconds, held as a float, and the volume is the player's current
     * gain from 0 to 1.
     */
    override fun getCreativeMetadataContext(): Vec2 {
        return Vec2(player.duration.toFloat(), player.volume)
    }

    override fun getEndCardView(): View? = endCardView

    override fun getFriendlyObstructions(): Map<View, FriendlyObstructionPurpose> {
        return videoControls.obstructionViews()
    }

    override fun getVideoNavigation(): VideoControls = videoControls

    override fun onVisibilityChanged(isVisible: Boolean) {
        val isMuted = if (isVisible) {
            videoPlayer.sendMuted()
            true.toMuteFloat()
        } else {
            videoPlayer.sendUnmuted()
            false.toMuteFloat()
        }

        player.volume = isMuted
    }

    /**
     * A null or blank user agent from the settings is passed on as null, so the cache helper keeps
     * the HTTP factory's default. Both callbacks run on the IO coroutine that preCacheMediaSource
     * launches, not on the main thread.
     */
    override fun setMediaSourceUrl(mediaSourceUrl: String) {
        val logger = getNavidadLogger()
        logger.debug("Creating media source for: $mediaSourceUrl")

        val mediaSourceUri = Uri.parse(mediaSourceUrl)
        val userAgent = rendererSettings.userAgent.takeIf { !it.isNullOrBlank() }

        cacheHelper.preCacheMediaSource(
            mediaSourceUri,
            userAgent,
            { onMediaSourceLoaded(this, it) },
            { onMediaSourceFailed(this, it) }
        )
    }

    /**
     * Stops and releases the player on the main scope, cleans up any end card renderer and removes
     * the video view. handleError reuses this teardown.
     */
    override fun pause() {
        stopPlayer()

        mraidRenderer?.cleanup()

        scope.launch(Dispatchers.Main) {
            removeView(adView)
        }
    }

    /**
     * Runs at most once, guarded by endCardLoaded. The view's context must be an Activity, or the
     * casts throw ClassCastException. The video player is stopped and released before the end card
     * view is added on top with full-size layout params. The listener forwards only open, close
     * and click to VideoEvents.
     */
    override fun loadContent(content: String) {
        if (!endCardLoaded) {
            val mraidRenderer = MraidInventoryRenderer(
                scope,
                MraidPlacement.INLINE,
                rendererSettings,
                object : O7InventoryRendererListener {
                    override fun onLoaded() {
                        // noop
                    }

                    override fun onFailed(reason: String) {
                        // noop
                    }

                    override fun onOpened() {
                        videoPlayer.sendEndCardShow()
                    }

                    override fun onClosed(adId: String?, reason: String?) {
                        videoPlayer.sendEndCardClose()
                    }

                    override fun onCompleted() {
                        // noop
                    }

                    override fun onClicked() {
                        videoPlayer.sendEndCardClick()
                    }

                    override fun onError(reason: String) {
                        // noop
                    }

                })

            mraidRenderer.load(context as Activity, content)
            this.mraidRenderer = mraidRenderer
            endCardLoaded = true
            adView.videoSurfaceView?.setBackgroundColor(Color.BLACK)
            stopPlayer()

            val renderedEndCardView = this.mraidRenderer?.show(context as Activity)?.also {
                it.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            }
            setEndCardView(renderedEndCardView)

            endCardView?.let {
                addView(it)
            }
        }
    }

    override fun resume() {
        clickThroughEnabled = true
    }

    /**
     * Acts only while playback is wanted and not finished. It saves the current position for
     * stop() to seek back to, clears playWhenReady, reports the pause and halts quartile tracking.
     */
    override fun play() {
        if (player.playWhenReady && !isPlaybackFinished()) {
            adView.onPause()
            playbackPosition = getPlaybackPosition(player)
            player.playWhenReady = false
            videoPlayer.sendPaused()
            quartileTracker.stopTracking()
        }
    }

    override fun stop() {
        // Returns early unless play() saved a positive position, playback is not at its end, no
        // end card is loaded and navigation is not held. A saved position of zero also counts as
        // nothing saved.
        if (endCardLoaded || !playbackPosition.isPositive() || isPlaybackFinished() || holdNavigation) {
            return
        }
        adView.onResume()
        seekPlayer(player, playbackPosition)

        player.playWhenReady = true
        videoPlayer.sendResumed()
        quartileTracker.startTracking()
    }

    /**
     * Playback can begin only if onMediaSourceLoaded has already run. The source is set with
     * resetPosition true and prepared, and the playWhenReady flag set in init then starts it. The
     * play event is sent even when no source has arrived.
     */
    override fun release() {
        videoControls.attachTo(this)
        videoControls.applyMargins(rendererSettings.insets)

        mediaSource?.let {
            player.setMediaSource(it, true)
            player.prepare()
        }
        videoPlayer.sendPlay()
    }

    private fun handleError() {
        videoPlayer.sendClosed()
        pause()
    }

    private fun getPlaybackPosition(player: ExoPlayer): Duration = player.currentPosition.milliseconds

    private fun getDurationMillis(player: ExoPlayer): Duration = player.duration.milliseconds

    fun setEndCardView(view: View?) {
        endCardView = view
    }

    /**
     * Remaining time in whole seconds, truncated. Before playback starts it is the full duration,
     * and after that it is the duration minus the saved position. For example, a 30500 ms video
     * paused at 10000 ms gives 20500 ms, which becomes 20.
     */
    private fun getCurrentSecond(player: ExoPlayer): Int {
        return (if (playbackPosition.isNegative()) {
            getDurationMillis(player)
        } else {
            getDurationMillis(player).minus(playbackPosition)
        })
            .inWholeSeconds
            .toInt()
    }

    /**
     * Before playback starts, the -1 s position keeps this false for any non-negative duration.
     */
    private fun isPlaybackFinished(): Boolean {
        return playbackPosition >= getDurationMillis(player)
    }

    /**
     * Stop and release are posted to the main scope, so they run after this call returns. Quartile
     * tracking stops at once.
     */
    private fun stopPlayer() {
        scope.launch(Dispatchers.Main) {
            player.stop()
            player.release()
        }
        quartileTracker.stopTracking()
    }

    private fun seekPlayer(
        player: ExoPlayer,
        playbackPosition: Duration
    ) {
        player.seekTo(playbackPosition.inWholeMilliseconds)
    }

    /**
     * true maps to volume 0 (muted) and false to full volume 1.
     */
    private fun Boolean.toMuteFloat() = if (this) 0f else 1f

    private fun onVideoClicked() {
        if (clickThroughEnabled) {
            videoPlayer.sendClicked()
        } else {
            val logger = getNavidadLogger()
            logger.debug("Click made too quickly, discarding")
        }
    }

    companion object {

        /**
         * Stores the source for release(), reports the end of caching and the preload, then sends
         * the result receiver LOADED with no payload.
         */
        private fun onMediaSourceLoaded(holder: O7VideoPlayerView, mediaSource: MediaSource) {
            holder.mediaSource = mediaSource
            holder.videoPlayer.sendCachingEnded()
            holder.videoPlayer.sendPreloaded()
            holder.resultReceiver.send(RendererEvent.LOADED.eventId, null)
        }

        /**
         * Sends only a preload-failed event and a log line. The result receiver gets no event, and
         * mediaSource stays null.
         */
        private fun onMediaSourceFailed(holder: O7VideoPlayerView, e: Throwable) {
            holder.videoPlayer.sendPreloadFailed()
            val logger = getNavidadLogger()
            logger.error("Failed to load media source: ${e.message}")
        }
    }
}
