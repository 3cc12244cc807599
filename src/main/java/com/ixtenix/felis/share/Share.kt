package com.ixtenix.felis.share

import android.graphics.Bitmap
import android.net.Uri

/**
 * Provides sharing functionality.
 */
interface Share {

    /**
     * Share text.
     *
     * @param text Main share text
     * @param subject Subject text
     */
    fun shareText(text: String?, subject: String?)

    /**
     * Prepares the image for sharing.
     *
     * @param file Path to the image
     */
    suspend fun prepareImage(file: String): Uri?

    /**
     * Share bitmap image.
     *
     * @param bitmap   Bitmap to share
     * @param filename Filename
     */
    fun shareBitmapImage(bitmap: Bitmap, filename: String? = null)

    /**
     * Share a file.
     * @param file Path to the file
     */
    fun shareFile(file: String)

    /**
     * Dismiss this [Share] instance.
     */
    fun dismiss()
}
