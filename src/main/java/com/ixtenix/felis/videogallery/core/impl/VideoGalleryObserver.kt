/*
 * Tells the listener whether the configured video gallery URL can currently be opened. One check
 * runs in the scope when the observer is built and always reports its result. Each Completed
 * ResultState triggers a recheck that reports only when the answer differs from the stored one. A
 * URL counts as available when it is non-blank and the factory returns a gallery for it.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.config.ResultState
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listener.AvailableListener

internal class VideoGalleryObserver(
    private val activity: FragmentActivity,
    private val config: Config,
    private val listener: AvailableListener,
    private val factory: VideoGalleryFactory,
    private val scope: CoroutineScope
) : Observer<ResultState> {

    /**
     * The most recent reported value; it starts false until the first check finishes.
     */
    private var available: Boolean = false

    init {
        scope.launch {
            available = isAvailable(activity)
            listener.onAvailable(available)
        }
    }

    private suspend fun isAvailable(activity: FragmentActivity): Boolean {
        val config = this@VideoGalleryObserver.config.getVideoGallery()
        val url = config?.url
        return if (url.isNullOrBlank()) {
            false
        } else {
            // The gallery is created only to test the URL and is never opened.
            factory.createGallery(activity, url) != null
        }
    }

    private fun handleChange(value: ResultState) {
        // Other states are ignored, so availability is rechecked only after a completed result.
        if (value is ResultState.Completed) {
            scope.launch {
                val newAvailable = isAvailable(activity)
                // Example: init reported true and a later check also gives true, so the listener
                // is not called again.
                if (newAvailable != available) {
                    listener.onAvailable(newAvailable)
                    available = newAvailable
                }
            }
        }
    }

    override fun onChanged(value: ResultState) {
        handleChange(value)
    }
}
