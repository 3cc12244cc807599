/*
 * Decides whether a cutout's bounding rect fits inside the window's cutout insets. It classifies
 * the first rect by the display edge it touches and compares the rect's height or width with the
 * matching inset. The top and bottom helpers return null when the rect touches no edge they test
 * for, and the caller then treats the rect as safe. A rect counts as touching the right or bottom
 * edge when it reaches either the app size or that size multiplied by the scale factor.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.graphics.Rect
import android.view.View
import com.ixtenix.felis.core.util.DisplaySize
import kotlin.math.roundToInt

/**
 * Returns false only when the rect is taller or wider than the inset on the side it touches.
 * boundingRects must not be empty, since element 0 is read directly.
 */
internal fun isBoundingRectSafe(
        view: View,
        boundingRects: List<Rect>,
        appDisplaySize: DisplaySize,
        scaleFactor: Float
): Boolean {
    // For example, 1080 × 2340 at scale 0.5 gives 540 × 1170, so a rect ending at x 540 also
    // counts as touching the right edge.
    val scaledObstruction =
            DisplaySize(
                    width = (appDisplaySize.width * scaleFactor).roundToInt(),
                    height = (appDisplaySize.height * scaleFactor).roundToInt())

    // only the first bounding rect is checked
    val firstBoundingRect = boundingRects[0]
    val cutoutInsets = view.rootWindowInsets.toCutoutInsets()

    // The cases are tried in order, so a rect touching both the top and the left edge is judged as
    // a top rect.
    val result: Boolean? =
            when {
                // top on portrait
                firstBoundingRect.top == 0 -> {
                    checkTopRect(
                            rect = firstBoundingRect,
                            appDisplaySize = appDisplaySize,
                            scaledObstruction = scaledObstruction,
                            cutoutInsets = cutoutInsets)
                }

                // bottom on portrait
                (firstBoundingRect.bottom == appDisplaySize.height ||
                        firstBoundingRect.bottom == scaledObstruction.height) -> {
                    checkBottomRect(
                            rect = firstBoundingRect,
                            appDisplaySize = appDisplaySize,
                            scaledObstruction = scaledObstruction,
                            cutoutInsets = cutoutInsets)
                }

                // left on portrait
                (firstBoundingRect.left == 0) -> {
                    isLeftRectSafe(rect = firstBoundingRect, cutoutInsets = cutoutInsets)
                }

                // right on portrait
                (firstBoundingRect.right == appDisplaySize.width ||
                        firstBoundingRect.right == scaledObstruction.width) -> {
                    isRightRectSafe(rect = firstBoundingRect, cutoutInsets = cutoutInsets)
                }
                else -> null
            }

    // A null from a case, or no matching edge, is reported as safe.
    return result ?: true
}

/**
 * A non-zero top inset decides by height. Otherwise the rect is judged as a corner piece by its
 * width against the left or right inset, and the result is null if it touches neither side.
 */
private fun checkTopRect(
        rect: Rect,
        appDisplaySize: DisplaySize,
        scaledObstruction: DisplaySize,
        cutoutInsets: CutoutInsets
): Boolean? =
        when {
            cutoutInsets.top != 0 -> rect.height() <= cutoutInsets.top
            rect.left == 0 -> rect.width() <= cutoutInsets.left
            (rect.right == appDisplaySize.width || rect.right == scaledObstruction.width) -> {
                rect.width() <= cutoutInsets.right
            }
            else -> null
        }

/**
 * Works like checkTopRect but uses the bottom inset for the height test.
 */
private fun checkBottomRect(
        rect: Rect,
        appDisplaySize: DisplaySize,
        scaledObstruction: DisplaySize,
        cutoutInsets: CutoutInsets
): Boolean? =
        when {
            cutoutInsets.bottom != 0 -> rect.height() <= cutoutInsets.bottom
            rect.left == 0 -> rect.width() <= cutoutInsets.left
            (rect.right == appDisplaySize.width || rect.right == scaledObstruction.width) -> {
                rect.width() <= cutoutInsets.right
            }
            else -> null
        }

private fun isLeftRectSafe(rect: Rect, cutoutInsets: CutoutInsets): Boolean {
    return rect.width() <= cutoutInsets.left
}

private fun isRightRectSafe(rect: Rect, cutoutInsets: CutoutInsets): Boolean {
    return rect.width() <= cutoutInsets.right
}
