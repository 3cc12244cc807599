package com.ixtenix.felis.share.util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.ixtenix.felis.share.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import range.clamp

internal class ScreenshotProcessorImpl(
    private val activity: Activity,
    private val defaultDispatcher: CoroutineDispatcher,
) : ScreenshotProcessor {

    /**
     * Creates a share-ready bitmap by drawing the app icon and, to its left, the sharing logo in the
     * top-right area of the original screenshot.
     */
    override suspend fun process(screenshot: Bitmap): Bitmap = withContext(defaultDispatcher) {
        // Icon and logo decoding run on defaultDispatcher, off the caller's thread.
        val appIcon = activity.applicationInfo.loadIcon(activity.packageManager).toBitmap()
        val gameLogo = loadResourceBitmap(R.drawable.fls_sharing_logo)
        composeShareImage(screenshot, appIcon, gameLogo)
    }

    /**
     * Computes the destination [Rect] aligned to the right edge of the bitmap with [margin],
     * vertically centered on [centerY].
     */
    private fun computeRightAlignedRect(
        bitmapWidth: Int,
        scaledWidth: Int,
        scaledHeight: Int,
        centerY: Int,
        margin: Int,
    ): Rect {
        // For example, width 1080, margin 40 and scaledWidth 108 give a rect from 932 to 1040.
        val right = bitmapWidth - margin
        val left = right - scaledWidth
        val top = centerY - scaledHeight / 2
        return Rect(
            /* left = */ left,
            /* top = */ top,
            /* right = */ right,
            /* bottom = */ top + scaledHeight
        )
    }

    /**
     * Computes the destination [Rect] placed to the left of [rightRect], separated by [margin],
     * vertically centered on [centerY].
     */
    private fun computeRectLeftOf(
        rightRect: Rect,
        scaledWidth: Int,
        scaledHeight: Int,
        centerY: Int,
        margin: Int,
    ): Rect {
        // Continuing that example, the logo ends at 932 - 40 = 892.
        val right = rightRect.left - margin
        val left = right - scaledWidth
        val top = centerY - scaledHeight / 2
        return Rect(
            /* left = */ left,
            /* top = */ top,
            /* right = */ right,
            /* bottom = */ top + scaledHeight
        )
    }

    private fun Drawable.toBitmap(): Bitmap {
        // createBitmap throws when a drawable reports no intrinsic size (-1).
        val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    }

    private fun loadResourceBitmap(drawableRes: Int): Bitmap {
        val drawable = ResourcesCompat.getDrawable(activity.resources, drawableRes, activity.theme)
            ?: throw Resources.NotFoundException("Resource ID $drawableRes not found")
        return drawable.toBitmap()
    }

    private fun composeShareImage(
        screenshot: Bitmap,
        appIconBitmap: Bitmap,
        gameLogoBitmap: Bitmap,
    ): Bitmap {
        // Drawing goes onto a mutable ARGB_8888 copy; the passed screenshot is left unchanged.
        val result = screenshot.copy(Bitmap.Config.ARGB_8888, /* isMutable = */ true)
        val canvas = Canvas(result)

        val density = activity.resources.displayMetrics.density
        val margin = (20 * density).toInt()
        // For example, a 1080 px wide screenshot gives a 108 px wide icon; heights keep each
        // bitmap's aspect ratio.
        val iconSize = screenshot.width / 10
        val iconH = (appIconBitmap.height.toFloat() / appIconBitmap.width * iconSize).toInt()
        // The logo is scaled to 2.5 times the icon width, via its aspect ratio.
        val logoH = (gameLogoBitmap.height.toFloat() / gameLogoBitmap.width * iconSize * 2.5f).toInt()
        val logoW = (gameLogoBitmap.width.toFloat() / gameLogoBitmap.height * logoH)
            .toInt()
            .clamp(screenshot.width / 2)
        val boxH = maxOf(iconH, logoH)
        val overlap = (11 * density).toInt()
        // This is the shared vertical centre, so the taller element's top edge lands at margin -
        // overlap. At density 2 with boxH 100: 40 - 22 + 50 = 68, and the top edge is at 18.
        val top = margin - overlap + boxH / 2

        // The icon goes at the right edge and the logo to its left.
        val iconRect = computeRightAlignedRect(screenshot.width, iconSize, iconH, top, margin)
        val logoRect = computeRectLeftOf(iconRect, logoW, logoH, top, margin)

        // A null source rect scales the whole bitmap into the destination rect.
        canvas.drawBitmap(appIconBitmap, null, iconRect, null)
        canvas.drawBitmap(gameLogoBitmap, null, logoRect, null)
        return result
    }
}
