/*
 * Opens video gallery URLs by navigating to in-app destinations and waits for the navigation
 * result. URLs with the cinema or iap prefix go through navigateToJwUrl under the internal request
 * code. That result hands a finish value from the bundle to onExit. Other URLs go through
 * openJwPlayer, which builds a destination stack, starts tracking and sets the session scene to
 * VideoGallery. The previous scene is restored when the result for JW_PLAYER_REQUEST_CODE arrives.
 * In both paths the gallery registers as result listener before navigating and unregisters when
 * its result is handled.
 */
package com.ixtenix.felis.videogallery.core.impl

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.navigation.destinations.Destination
import app.navigation.destinations.Destination.DeepLinkDestination
import app.navigation.destinations.Destination.JwCinemaDestination
import app.navigation.destinations.Destination.JwIapDestination
import app.navigation.destinations.Destination.JwVideoGalleryPlayerDestination
import app.navigation.destinations.Destination.JwVideoGalleryPlaylistDestination
import app.navigation.destinations.Destination.JwVideoGalleryShowcaseDestination
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

internal class JwPlayerGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session
) : VideoGallery, Navigation.OnResultListener {

    /**
     * Written only by openJwPlayer; the JW_PLAYER_REQUEST_CODE branch requires it to be non-null.
     */
    private var previousScene: Session.Scene? = null
    /**
     * Stored by open and cleared after either result; only the internal-request result invokes it.
     */
    private var onExit: ((String?) -> Unit)? = null

    override fun onResult(
        requestCode: Int,
        resultCode: Int,
        data: Bundle?
    ): Boolean {

        // Returning true marks the result as consumed; unknown request codes return false and are
        // left to other listeners.
        when (requestCode) {
            JW_PLAYER_REQUEST_CODE -> {
                tracker.release()
                // Restores the scene that openJwPlayer replaced, so it relies on that method
                // having run first.
                session.scene = requireNotNull(previousScene)
                activity.getNavigation().removeOnResultListener(this)
                onExit = null
                return true
            }

            JW_PLAYER_INTERNAL_REQUEST_CODE -> {
                // Missing data or a missing key passes null to the callback.
                onExit?.invoke(data?.getString(VIDEO_FINISH_BUNDLE_KEY))
                activity.getNavigation().removeOnResultListener(this)
                onExit = null
                return true
            }
        }

        return false
    }

    override fun open(url: String, analyticsName: String?, onExit: (String?) -> Unit) {
        this.onExit = onExit
        if (url.isJwUrl()) {
            url.navigateToJwUrl()
            return
        }
        openJwPlayer(url, analyticsName)
    }

    /**
     * The showcase destination must be navigable first; then a navigable deep link, a player path
     * or a cinema/iap prefix is enough.
     */
    override fun canHandle(url: String): Boolean =
        canNavigate(JwVideoGalleryShowcaseDestination, activity) && (canNavigate(
            DeepLinkDestination(url),
            activity
        ) || Uri.parse(url).pathSegments.isPlayerPath() || url.isJwUrl())

    private fun String.isJwUrl(): Boolean =
        this.startsWith(JW_CINEMA_RESOURCE) || this.startsWith(JW_IAP_RESOURCE)

    /**
     * Example: segments ["a", "player", "p1", "v2"] match, and openJwPlayer then uses p1 as
     * playlist id and v2 as player id.
     */
    private fun List<String>.isPlayerPath(): Boolean =
        this.size == 4 && this[1] == "player"

    private fun String.navigateToJwUrl() {
        val uri = Uri.parse(this)
        val destination: Destination
        // Only reached for prefixed URLs, so a non-cinema URL here always has the iap prefix.
        if (this.startsWith(JW_CINEMA_RESOURCE)) {
            // With host videogallery, ".../jw/cinema/X" has segments ["jw", "cinema", "X"]: size 3
            // gives X with the default value, size 4 also takes the fourth segment, and any other
            // size throws.
            destination = when (uri.pathSegments.size) {
                3 -> JwCinemaDestination(
                    uri.pathSegments[2],
                    Destination.DEFAULT_VALUE
                )

                4 -> JwCinemaDestination(
                    uri.pathSegments[2],
                    uri.pathSegments[3]
                )

                else -> throw IllegalStateException("Illegal cinema url path segment size, url='$this'")
            }

        } else {
            // ".../jw/iap/a/b/c" gives size 5 with sensor portrait; a sixth segment equal to
            // "landscape" selects sensor landscape, and any other sixth value stays portrait.
            destination = when (uri.pathSegments.size) {
                5 -> JwIapDestination(
                    uri.pathSegments[2],
                    uri.pathSegments[3],
                    uri.pathSegments[4],
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                )

                6 -> JwIapDestination(
                    uri.pathSegments[2],
                    uri.pathSegments[3],
                    uri.pathSegments[4],
                    if (uri.pathSegments[5] == "landscape") {
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                )

                else -> throw IllegalStateException("Illegal iap url path segment size, url='$this'")
            }
        }
        // Registering before navigating lets the result reach this instance; the internal code
        // routes it to the onExit branch.
        activity.getNavigation().run {
            addOnResultListener(activity, this@JwPlayerGallery)
            navigateToList(
                listOf(destination),
                JW_PLAYER_INTERNAL_REQUEST_CODE
            )
        }
    }

    private fun openJwPlayer(url: String, analyticsName: String?) {
        val destinations = mutableListOf<Destination>()
        val uri = Uri.parse(url)
        val pathSegments = uri.pathSegments

        // The showcase is put at the bottom of the stack unless the URL already ends at the
        // showcase, which avoids opening it twice.
        if (uri.lastPathSegment != "showcase")
            destinations.add(JwVideoGalleryShowcaseDestination)

        if (pathSegments.isPlayerPath()) {
            val playlistId = pathSegments[2]
            destinations.add(JwVideoGalleryPlaylistDestination(playlistId))
            val playerId = pathSegments[3]
            destinations.add(JwVideoGalleryPlayerDestination(playerId))
        } else {
            // Paths that are not player paths are passed whole as a deep link.
            destinations.add(DeepLinkDestination(url))
        }

        activity.getNavigation().run {
            addOnResultListener(activity, this@JwPlayerGallery)
            navigateToList(
                destinations,
                JW_PLAYER_REQUEST_CODE
            )
        }
        tracker.onVideoOpened(analyticsName, VideoGalleryTracker.Type.JwPlayer, url)
        // Saved before the scene is overwritten, so onResult can put it back.
        this.previousScene = session.scene
        session.scene = Session.Scene.VideoGallery
    }

    companion object {
        /**
         * Each flow has its own code so onResult can tell them apart; WebViewGallery uses 1515.
         */
        private const val JW_PLAYER_REQUEST_CODE = 1516
        private const val JW_PLAYER_INTERNAL_REQUEST_CODE = 1517
        private const val VIDEO_FINISH_BUNDLE_KEY = "videoFinish"
        private const val JW_CINEMA_RESOURCE = "o7internal://videogallery/jw/cinema"
        private const val JW_IAP_RESOURCE = "o7internal://videogallery/jw/iap"
    }

}
