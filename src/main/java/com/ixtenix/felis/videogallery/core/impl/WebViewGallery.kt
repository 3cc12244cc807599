/*
 * Opens a URL in a web view destination under its own request code. It reports the open to the
 * tracker and switches the session scene to VideoGallery. When the matching result arrives,
 * complete releases the tracker, restores the earlier scene and unregisters the listener.
 */
package com.ixtenix.felis.videogallery.core.impl

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.navigation.destinations.Destination.WebViewVideoGalleryDestination
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

internal class WebViewGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker,
    private val session: Session
) : VideoGallery, Navigation.OnResultListener {

    /**
     * Set by open and read by complete; complete requires it to be non-null.
     */
    private var previousScene: Session.Scene? = null

    override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        when (requestCode) {
            WEB_VIEW_REQUEST_CODE -> {
                complete()
                return true
            }
        }
        return false
    }

    private fun complete() {
        tracker.release()
        session.scene = requireNotNull(previousScene)
        activity.getNavigation().removeOnResultListener(this)
    }

    /**
     * The listener is registered before navigating so the result for WEB_VIEW_REQUEST_CODE comes
     * back to this instance.
     */
    override fun open(url: String, analyticsName: String?, onExit: (String?) -> Unit) {
        activity.getNavigation().run {
            addOnResultListener(activity, this@WebViewGallery)
            navigate(
                WebViewVideoGalleryDestination(url),
                WEB_VIEW_REQUEST_CODE
            )
        }
        tracker.onVideoOpened(analyticsName, VideoGalleryTracker.Type.WebView, url)
        // Captured before the overwrite so complete can restore it.
        this.previousScene = session.scene
        session.scene = Session.Scene.VideoGallery
    }

    /**
     * Acceptance depends only on whether navigation can reach the web view destination for this
     * URL.
     */
    override fun canHandle(url: String): Boolean =
        canNavigate(WebViewVideoGalleryDestination(url), activity)

    companion object {
        // Differs from JwPlayerGallery's 1516 and 1517, so each gallery reacts only to its own
        // result.
        private const val WEB_VIEW_REQUEST_CODE = 1515
    }
}
