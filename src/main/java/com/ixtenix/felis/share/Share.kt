package com.ixtenix.felis.share

import android.graphics.Bitmap

/**
 * Provides sharing functionality.
 */
interface Share {

    /**
     * Share text.
     *
     * @param title Title of the chooser
     * @param body Main share text
     */
    fun shareText(title: String?, body: String)

    /**
     * Share bitmap image.
     *
     * @param image Bitmap to share
     * @param title Title of the chooser
     */
    fun shareBitmapImage(image: Bitmap, title: String? = null)

    /**
     * Share an image from the assets.
     * @param fullAssetPath Path to the image in the assets
     */
    fun shareAssetsImage(fullAssetPath: String)

    /**
     * Share a screenshot of the game.
     */
    fun shareScreenshot()

    /**
     * Share a video file; false when the file does not exist or nothing can share it.
     * @param videoPath Path to the video file
     */
    suspend fun shareVideo(videoPath: String): Boolean
}
