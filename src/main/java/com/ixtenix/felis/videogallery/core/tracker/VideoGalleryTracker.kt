/*
 * Contract for tracking the video gallery. It covers screen openings, video selection and opening,
 * lifecycle observation, release, and closing the cinema player with a reason. The nested enums
 * supply fixed values, and two of them carry the string that is reported.
 */
package com.ixtenix.felis.videogallery.core.tracker

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle

interface VideoGalleryTracker {

    @Keep
    enum class Screen {
        ShowCase, Playlist, Player,
    }

    enum class PlaySource(val value: String) {
        PlayButton("play-button"),
        AutoPlayNext("auto-play-next"),
        MoreVideos("more-videos"),
        Playlist("playlist"),
        Cinema("cinema"),
    }

    enum class FinishReason(val value: String) {
        Auto("auto"),
        /**
         * The constant name and the reported value differ here: Complete is sent as "completed".
         */
        Complete("completed"),
        Exit("gallery-exit"),
        Manually("manually"),
        NewVideoStart("new-video-start"),
        SwitchScreen("switch-screen"),
        Iap("iap"),
    }

    enum class Type {
        JwPlayer, WebView, ExternalApp,
    }

    fun observeLifecycle(lifecycle: Lifecycle)

    fun onScreenOpen(screen: Screen, label: String? = null)

    fun onVideoOpened(source: String?, type: Type, url: String?)

    fun onVideoSelected(videoId: String, source: PlaySource, playlistId: String? = null)

    fun release()

    /**
     * onBeforeComplete passes the returned String to the tracker's stored callback.
     */
    fun closeCinemaPlayer(finishReason: FinishReason): String
}
