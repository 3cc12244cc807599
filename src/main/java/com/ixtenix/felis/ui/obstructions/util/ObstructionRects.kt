/*
 * Changes Rect lists in place by scaling them down and moving them back inside a display size,
 * then turns them into opaque obstruction areas.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.graphics.Rect
import androidx.annotation.FloatRange
import app.config.ObstructionArea
import com.ixtenix.felis.core.util.DisplaySize
import kotlin.math.ceil

internal fun List<Rect>.scaleRects(
    @FloatRange(from = 1.0) factor: Float
) {
    forEach { rect ->
        rect.left = (rect.left / factor).toInt()
        // Left and top are truncated while right and bottom round up, so the scaled rect still
        // covers the original span: factor 2 turns 3..7 into 1..4.
        rect.right = ceil(rect.right / factor).toInt()
        rect.top = (rect.top / factor).toInt()
        rect.bottom = ceil(rect.bottom / factor).toInt()
    }
}

internal fun List<Rect>.clampToSize(size: DisplaySize) {
    forEach { rect ->
        if (rect.right > size.width) {
            // The rect is shifted back by its overflow, keeping its width where it can, with 0 as
            // the floor. For example, width 1080 turns 1000..1100 into 980..1080.
            val excess = rect.right - size.width

            rect.right = Math.max(0, rect.right - excess)
            rect.left = Math.max(0, rect.left - excess)
        }

        if (rect.bottom > size.height) {
            val excess = rect.bottom - size.height

            rect.bottom = Math.max(0, rect.bottom - excess)
            rect.top = Math.max(0, rect.top - excess)
        }
    }
}

internal fun List<Rect>.toObstructions(): List<ObstructionArea> {
    return map { rect ->
        ObstructionArea(
            left = rect.left,
            top = rect.top,
            right = rect.right,
            bottom = rect.bottom,
            isTransparent = false
        )
    }
}
