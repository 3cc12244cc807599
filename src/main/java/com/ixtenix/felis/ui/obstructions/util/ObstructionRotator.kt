/*
 * Maps an obstruction given in portrait coordinates into the coordinates of another orientation of
 * the same display. The display size is put into portrait order first, so callers may pass it in
 * either orientation. Any orientation other than the four handled ones raises an error.
 */
package com.ixtenix.felis.ui.obstructions.util

import app.config.ObstructionArea
import com.ixtenix.felis.core.util.DisplaySize
import com.ixtenix.felis.ui.orientation.Orientation

internal fun ObstructionArea.rotateObstruction(
        targetOrientation: Orientation,
        displaySize: DisplaySize
): ObstructionArea {
    if (targetOrientation == Orientation.PORTRAIT) {
        return this
    }

    val portraitSize = displaySize.ensurePortrait()

    return when (targetOrientation) {
        Orientation.REVERSE_PORTRAIT -> {
            // This is a 180-degree turn in which both axes mirror. For example, on 1080 × 2340,
            // left 0 and right 100 become left 980 and right 1080.
            copy(
                    left = portraitSize.width - this.right,
                    top = portraitSize.height - this.bottom,
                    right = portraitSize.width - this.left,
                    bottom = portraitSize.height - this.top)
        }
        Orientation.REVERSE_LANDSCAPE -> {
            // This is a 90-degree turn: the portrait y range becomes x, and x, mirrored against
            // the portrait width, becomes y.
            copy(
                    left = this.top,
                    top = portraitSize.width - this.right,
                    right = this.bottom,
                    bottom = portraitSize.width - this.left)
        }
        Orientation.LANDSCAPE -> {
            // This is the opposite 90-degree turn: y, mirrored against the portrait height,
            // becomes x, and x becomes y.
            copy(
                    left = portraitSize.height - this.bottom,
                    top = this.left,
                    right = portraitSize.height - this.top,
                    bottom = this.right)
        }
        else -> error("'$targetOrientation' not supported")
    }
}
