/*
 * Opens a URL by starting another activity from the host activity and reports the open to the
 * tracker. Before launching, it registers itself as a lifecycle observer on the activity. The
 * first resume after the launch marks the user's return: it then unregisters and releases the
 * tracker. The other lifecycle overrides only defer to the default behaviour.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.startActivity
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import net.fenvatia.isValidUrl

internal class ExternalAppGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker
) : VideoGallery, DefaultLifecycleObserver {

    /**
     * True from a launch until the return resume, so that only a resume following open ends the
     * session.
     */
    private var launched: Boolean = false

    override fun onCreate(owner: LifecycleOwner) =
        super.onCreate(owner)

    override fun onStart(owner: LifecycleOwner) =
        super.onStart(owner)

    override fun onStop(owner: LifecycleOwner) =
        super.onStop(owner)

    override fun onDestroy(owner: LifecycleOwner) =
        super.onDestroy(owner)

    override fun onPause(owner: LifecycleOwner) =
        super.onPause(owner)

    override fun onResume(owner: LifecycleOwner) {
        if (launched) {
            detach()
        }
    }

    /**
     * Clears the flag so the next open starts a fresh launch-and-return cycle.
     */
    private fun detach() {
        activity.lifecycle.removeObserver(this)
        launched = false
        tracker.release()
    }

    override fun open(url: String, analyticsName: String?, onExit: (String?) -> Unit) {
        activity.lifecycle.addObserver(this)
        tracker.onVideoOpened(analyticsName, VideoGalleryTracker.Type.ExternalApp, url)
        // Set after addObserver because adding an observer to an already resumed activity replays
        // onResume at once; launched is still false then, so that replay does not detach.
        launched = true
        url.startActivity(activity)
    }

    override fun canHandle(url: String): Boolean =
        url.isValidUrl()
}
