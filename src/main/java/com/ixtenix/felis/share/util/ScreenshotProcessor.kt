package com.ixtenix.felis.share.util

import android.graphics.Bitmap

/**
 * This modifier adds game icon and logo in top right corner.
 */
interface ScreenshotProcessor {
    /**
     * This is suspending; implementations may do the work off the caller's thread.
     */
    suspend fun process(bitmap: Bitmap): Bitmap
}
