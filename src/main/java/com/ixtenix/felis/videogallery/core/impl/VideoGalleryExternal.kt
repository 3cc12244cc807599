/*
 * Opens a URL in an external app and detects when the user returns. open registers this object as
 * a lifecycle observer, logs the open, sets opened and launches the app; the next onResume with
 * the flag set unregisters it, clears the flag and logs the close.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import urlutil.UrlUtils
import util.startActivity

internal class VideoGalleryExternal(
    val activity: FragmentActivity,
    val tracker: VideoGalleryTracker
) : VideoGallery, DefaultLifecycleObserver {

    var opened = false

    override fun canOpen(url: String): Boolean {
        return UrlUtils.isValidUrl(url)
    }

    override fun open(url: String, title: String?, onExit: (String?) -> Unit) {
        activity.lifecycle.addObserver(this)
        tracker.onVideoPlayerOpen(title, VideoGalleryTracker.Type.ExternalApp, url)
        // Set after addObserver because a resumed activity replays onResume to a new observer
        // immediately, which would otherwise close the gallery at once.
        opened = true
        url.startActivity(activity)
    }

    fun onExternalAppClosed() {
        activity.lifecycle.removeObserver(this)
        opened = false
        tracker.onGalleryClose()
    }

    // Resuming after an opened external app means the user came back from it
    override fun onResume(owner: LifecycleOwner) {
        if (opened) {
            onExternalAppClosed()
        }
    }
}
