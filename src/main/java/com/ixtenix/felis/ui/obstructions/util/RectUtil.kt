/*
 * Helpers that fit Android Rects inside a display size and turn them into non-transparent
 * ObstructionAreas.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.graphics.Rect
import app.config.ObstructionArea
import com.ixtenix.felis.core.util.DisplaySize
import kotlin.math.roundToInt

/**
 * Mutates the rects in place. A rect that sticks out past the right or bottom edge is shifted back
 * by the overflow and keeps its size unless a coordinate is clamped at 0. For example, right 1100
 * on width 1080 shifts the rect left by 20.
 */
internal fun List<Rect>.clampRectsToSize(size: DisplaySize) {
    forEach { rect ->
        if (rect.right > size.width) {
            val delta = rect.right - size.width
            rect.right = maxOf(0, rect.right - delta)
            rect.left = maxOf(0, rect.left - delta)
        }
        if (rect.bottom > size.height) {
            val delta = rect.bottom - size.height
            rect.bottom = maxOf(0, rect.bottom - delta)
            rect.top = maxOf(0, rect.top - delta)
        }
    }
}

internal fun List<Rect>.toObstructionAreas() =
        map { ObstructionArea(it.left, it.top, it.right, it.bottom, false) }
