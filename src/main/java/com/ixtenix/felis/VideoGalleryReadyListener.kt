/*
 * Forwards video gallery availability to the engine as a "_SetVideoGalleryReady" message carrying
 * "true" or "false".
 */
package com.ixtenix.felis

import listener.AvailableListener

class VideoGalleryReadyListener(private val activity: MainActivity) : AvailableListener {
    override fun onAvailable(available: Boolean) {
        activity.getEngineMessenger().send("NativeInterface", "_SetVideoGalleryReady", available.toString())
    }
}
