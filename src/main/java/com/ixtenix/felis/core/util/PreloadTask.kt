package com.ixtenix.felis.core.util

/**
 * Work done once ahead of its first use, such as warming up the WebView.
 */
interface PreloadTask {
    /**
     * Runs the preload and returns when it is done.
     */
    suspend fun preload()

    /**
     * Starts the preload in the background if it should run.
     */
    fun triggerPreload()
}
