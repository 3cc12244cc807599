/*
 * Chooses a gallery implementation by testing the URL against URL kinds in a fixed order, then
 * returns it only if that gallery accepts the URL.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import net.fenvatia.isInternalUrl
import net.fenvatia.isValidUrl
import net.fenvatia.isVideoGalleryUrl

internal class VideoGalleryFactory(
    private val tracker: VideoGalleryTracker,
    private val session: Session
) {


    fun createGallery(activity: FragmentActivity, url: String): VideoGallery? {
        // The first matching test wins, so a URL that counts as both a video gallery URL and an
        // internal URL gets JwPlayerGallery.
        val gallery = when {
            url.isVideoGalleryUrl() -> {
                JwPlayerGallery(activity, tracker, session)
            }

            url.isInternalUrl() -> {
                WebViewGallery(activity, tracker, session)
            }

            url.isValidUrl() -> {
                ExternalAppGallery(activity, tracker)
            }

            else -> {
                null
            }
        }
        // A rejecting gallery yields null; the URL does not fall through to the next kind.
        return if (gallery?.canHandle(url) == true) {
            gallery
        } else {
            null
        }
    }

}
