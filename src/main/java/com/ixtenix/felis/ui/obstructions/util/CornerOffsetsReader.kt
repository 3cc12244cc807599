/*
 * Works out how far each screen edge must keep clear of the display's rounded corners. On API 31
 * and later it asks the display for all four corners and gives each edge the larger radius of the
 * two corners that touch it. Older versions get zero on every edge.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.content.Context
import android.os.Build
import android.view.RoundedCorner
import com.ixtenix.felis.ui.obstructions.ObstructionsView

internal class CornerOffsetsReader {
    fun read(context: Context): ObstructionsView.CornerOffsets {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val topLeftCorner = context.display.getRoundedCorner(
                RoundedCorner.POSITION_TOP_LEFT
            )
            val topRightCorner = context.display.getRoundedCorner(
                RoundedCorner.POSITION_TOP_RIGHT
            )
            val bottomLeftCorner = context.display.getRoundedCorner(
                RoundedCorner.POSITION_BOTTOM_LEFT
            )
            val bottomRightCorner = context.display.getRoundedCorner(
                RoundedCorner.POSITION_BOTTOM_RIGHT
            )

            // Corners that are not rounded are reported as null and ignored
            val top = listOfNotNull(
                topLeftCorner,
                topRightCorner
            ).maxOfOrNull { it.radius } ?: 0
            // Example: a bottom-left radius of 40 and a null bottom-right give bottom = 40. If
            // both corners are null, maxOfOrNull yields null and the edge falls back to 0.
            val bottom = listOfNotNull(
                bottomLeftCorner,
                bottomRightCorner
            ).maxOfOrNull { it.radius } ?: 0
            val left = listOfNotNull(
                topLeftCorner,
                bottomLeftCorner
            ).maxOfOrNull { it.radius } ?: 0
            val right = listOfNotNull(
                topRightCorner,
                bottomRightCorner
            ).maxOfOrNull { it.radius } ?: 0

            ObstructionsView.CornerOffsets(
                top = top,
                bottom = bottom,
                left = left,
                right = right
            )
        } else {
            ObstructionsView.CornerOffsets(
                top = 0,
                bottom = 0,
                left = 0,
                right = 0
            )
        }
    }
}
