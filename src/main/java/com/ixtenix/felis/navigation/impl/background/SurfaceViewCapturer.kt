/*
 * Captures the first SurfaceView in an activity's window as a Bitmap. The view tree is searched on
 * the main dispatcher, and the copy is then requested from the default dispatcher. The coroutine
 * stays suspended until PixelCopyCallback, called on the main looper, resumes it with the bitmap
 * or a CaptureException. Both a missing SurfaceView and a failed copy surface to the caller as
 * CaptureException.
 */
package com.ixtenix.felis.navigation.impl.background

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.ixtenix.felis.core.info.EnvironmentInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class SurfaceViewCapturer(
    private val environmentInfo: EnvironmentInfo,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) {

    class CaptureException(message: String) : Exception(message)

    suspend fun takeScreenshot(activity: Activity): Bitmap =
        withContext(mainDispatcher) {
            /**
             * A window without a SurfaceView fails with CaptureException instead of returning
             * null.
             */
            activity.window.decorView.findSurfaceView()?.requestBitmap() ?: throw CaptureException("SurfaceView was not found")
        }

    private suspend fun SurfaceView.requestBitmap(): Bitmap =
        withContext(defaultDispatcher) {
            suspendCancellableCoroutine { continuation ->
                val screenProperties = environmentInfo.deviceInfo.screenProperties
                // The bitmap is sized to the device screen from environmentInfo, not to the
                // SurfaceView. At ARGB_8888's 4 bytes per pixel, a 1080x1920 screen takes about
                // 8.3 MB.
                val bitmap = Bitmap.createBitmap(screenProperties.width, screenProperties.height, Bitmap.Config.ARGB_8888)
                // The callback is posted to the main looper's Handler, whatever thread makes the
                // request.
                PixelCopy.request(
                    this@requestBitmap,
                    bitmap,
                    PixelCopyCallback(continuation, bitmap),
                    @Suppress("MemberExtensionConflict")
                    Handler(Looper.getMainLooper()),
                )
            }
        }

    // Depth-first search for the first SurfaceView in the view hierarchy
    private fun View.findSurfaceView(): SurfaceView? =
        when (this) {
            is SurfaceView -> this
            is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findSurfaceView() }
            else -> null
        }
}
