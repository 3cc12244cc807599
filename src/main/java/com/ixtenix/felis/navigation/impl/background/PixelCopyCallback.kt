/*
 * Passes PixelCopy's completion callback on to a suspended coroutine. SUCCESS resumes the
 * coroutine with the filled bitmap. Any other result code resumes it with a CaptureException that
 * carries that code.
 */
package com.ixtenix.felis.navigation.impl.background

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.PixelCopy
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PixelCopyCallback(private val continuation: CancellableContinuation<Bitmap>, private val bitmap: Bitmap) :
    PixelCopy.OnPixelCopyFinishedListener {

    @SuppressLint("SwitchIntDef")
    override fun onPixelCopyFinished(copyResult: Int) {
        // A cancelled continuation is not resumed, so a copy that finishes after cancellation is
        // ignored.
        if (continuation.isCancelled) return
        when (copyResult) {
            PixelCopy.SUCCESS -> continuation.resume(bitmap)
            else -> continuation.resumeWithException(SurfaceViewCapturer.CaptureException("PixelCopy failed with result: $copyResult"))
        }
    }
}
