/*
 * Decides whether the first display cutout rect obstructs a view's window by comparing the rect's
 * width or height with the window's cutout insets. isObstructed finds which display edge the rect
 * touches and passes it to a helper for that edge. The top and bottom helpers fall back to the
 * left or right inset when their own inset is zero. A rect whose edge cannot be matched counts as
 * obstructed.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.graphics.Rect
import android.view.View
import com.ixtenix.felis.core.util.DisplaySize
import kotlin.math.roundToInt

internal fun isObstructed(
    view: View,
    boundingRects: List<Rect>,
    appDisplaySize: DisplaySize,
    scale: Float
): Boolean {
    // The rect may be in unscaled or scaled pixels, so edges are matched against both sizes, e.g.
    // 1080x2340 at scale 0.5 gives 540x1170.
    val scaledDisplaySize = DisplaySize(
        width = (appDisplaySize.width * scale).roundToInt(),
        height = (appDisplaySize.height * scale).roundToInt()
    )
    // Only the first rect is examined, so an empty list throws IndexOutOfBoundsException.
    val boundingRect = boundingRects[0]
    val cutoutInsets = view.rootWindowInsets.toOffsets()

    // Top and bottom are tested before left and right, so a rect in the top-left corner goes to
    // isTopObstructed.
    val isObstructed: Boolean? = when {
        boundingRect.top == 0 -> isTopObstructed(
            boundingRect,
            appDisplaySize,
            scaledDisplaySize,
            cutoutInsets
        )
        boundingRect.bottom == appDisplaySize.height || boundingRect.bottom == scaledDisplaySize.height -> {
            isBottomObstructed(
                boundingRect,
                appDisplaySize,
                scaledDisplaySize,
                cutoutInsets
            )
        }
        boundingRect.left == 0 -> isLeftObstructed(
            boundingRect,
            cutoutInsets
        )
        boundingRect.right == appDisplaySize.width || boundingRect.right == scaledDisplaySize.width -> {
            isRightObstructed(
                boundingRect,
                cutoutInsets
            )
        }
        else -> null
    }

    /**
     * If we cannot determine cutout obstruction state - assume it is.
     */
    return isObstructed ?: true
}

private fun isTopObstructed(
    rect: Rect,
    displaySize: DisplaySize,
    scaledDisplaySize: DisplaySize,
    cutoutInsets: CutoutInsets
): Boolean? {
    return when {
        // A nonzero top inset decides by height, e.g. height 80 with inset 100 gives true;
        // otherwise the side the rect touches picks the left or right inset.
        cutoutInsets.top != 0 -> {
            /**
             * Top display cutout.
             */
            rect.height() <= cutoutInsets.top
        }
        rect.left == 0 -> {
            /**
             * Left display cutout.
             */
            rect.width() <= cutoutInsets.left
        }
        rect.right == displaySize.width || rect.right == scaledDisplaySize.width -> {
            /**
             * Right display cutout.
             */
            rect.width() <= cutoutInsets.right
        }
        else -> null
    }
}

private fun isBottomObstructed(
    rect: Rect,
    displaySize: DisplaySize,
    scaledDisplaySize: DisplaySize,
    cutoutInsets: CutoutInsets
): Boolean? {
    return when {
        // This mirrors the top case, and it returns null when the rect touches neither side.
        cutoutInsets.bottom != 0 -> {
            /**
             * Bottom display cutout.
             */
            rect.height() <= cutoutInsets.bottom
        }
        rect.left == 0 -> {
            /**
             * Left display cutout.
             */
            rect.width() <= cutoutInsets.left
        }
        rect.right == displaySize.width || rect.right == scaledDisplaySize.width -> {
            /**
             * Right display cutout.
             */
            rect.width() <= cutoutInsets.right
        }
        else -> null
    }
}

/**
 * The side helpers always compare width and never return null.
 */
private fun isLeftObstructed(
    rect: Rect,
    cutoutInsets: CutoutInsets
): Boolean {
    /**
     * Left display cutout.
     */
    return rect.width() <= cutoutInsets.left
}

private fun isRightObstructed(
    rect: Rect,
    cutoutInsets: CutoutInsets
): Boolean {
    /**
     * Right display cutout.
     */
    return rect.width() <= cutoutInsets.right
}
