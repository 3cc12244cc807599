package com.ixtenix.felis

import gallery.VideoGalleryReadyCallback

class VideoGalleryReadyListener(private val activity: MainActivity) : VideoGalleryReadyCallback {
    override fun onReadyChanged(available: Boolean) {
        // Availability is sent to the engine as the string "true" or "false".
        activity.getEngineMessenger().send("NativeInterface", "_SetVideoGalleryReady", available.toString())
    }
}
