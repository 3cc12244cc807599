/*
 * Waits out the rest of a video. Then, if playback is still on and the current ad position is not
 * "POST", it closes the cinema player as completed and reports the result through the stored
 * callback.
 */
package com.ixtenix.felis.videogallery.core.tracker

import Markers
import kotlinx.coroutines.delay
import logging.Loggers

suspend fun VideoGalleryTrackerImpl.onBeforeComplete(duration: Double, position: Double) {
    // Each value is truncated to whole seconds before subtracting: a duration of 125.7 and a
    // position of 30.2 give 95, so the wait is 95000 ms. A position past the end gives a negative
    // delay, which returns immediately.
    delay((duration.toLong() - position.toLong()) * 1000)

    if (_isPlaying && _currentAdPosition != "POST") {
        // Looks up the logger and its marker
        Loggers.get()
        Markers.get()
        callback?.invoke(closeCinemaPlayer(VideoGalleryTracker.FinishReason.Complete))
        // Clearing the callback stops a later run of this function from firing it again until it
        // is reassigned.
        callback = null
    }
}
