/*
 * Turns the display's rounded-corner radii into one offset per edge by taking, for each edge, the
 * larger radius of its two corners. Below API level S, every offset is zero.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.content.Context
import android.os.Build
import android.view.RoundedCorner
import com.ixtenix.felis.ui.obstructions.ObstructionsController

internal class CutoutInsetsProvider {

    fun getCutoutInsets(context: Context): ObstructionsController.CornerOffsets {
        // RoundedCorner needs API level S, so older versions fall through to all-zero offsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val topLeft = context
                    .display
                    .getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)

            val topRight = context
                    .display
                    .getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT)

            val bottomLeft = context
                    .display
                    .getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT)

            val bottomRight = context
                    .display
                    .getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT)

            // A corner the display does not report comes back null and is dropped, and an edge
            // with neither corner gets 0. For example, top-left radius 40 with no top-right corner
            // gives top 40, and left takes the larger of top-left and bottom-left.
            return ObstructionsController.CornerOffsets(
                    top = listOfNotNull(topLeft, topRight).maxOfOrNull { it.radius } ?: 0,
                    bottom = listOfNotNull(bottomLeft, bottomRight).maxOfOrNull { it.radius } ?: 0,
                    left = listOfNotNull(topLeft, bottomLeft).maxOfOrNull { it.radius } ?: 0,
                    right = listOfNotNull(topRight, bottomRight).maxOfOrNull { it.radius } ?: 0)
        }
        return ObstructionsController.CornerOffsets(0, 0, 0, 0)
    }
}
