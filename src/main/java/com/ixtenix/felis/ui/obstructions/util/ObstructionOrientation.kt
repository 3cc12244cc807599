/*
 * Maps an obstruction rectangle given in portrait coordinates into the coordinates of another
 * screen rotation, keeping its transparency flag. The display's shorter side is used as the
 * portrait width and the longer side as its height, however the size is reported. Portrait input
 * is returned unchanged.
 */
package com.ixtenix.felis.ui.obstructions.util

import app.config.ObstructionArea
import com.ixtenix.felis.core.util.DisplaySize
import com.ixtenix.felis.ui.orientation.Orientation

internal fun ObstructionArea.toOrientation(
    targetOrientation: Orientation,
    displaySize: DisplaySize
): ObstructionArea {
    if (targetOrientation == Orientation.PORTRAIT) return this

    val (maxX, maxY) = displaySize.sortedDimensions()

    return when (targetOrientation) {
        Orientation.REVERSE_PORTRAIT -> {
            // A 180-degree turn mirrors both axes: on a 1080x2400 display, the area 0,0,100,50
            // becomes 980,2350,1080,2400.
            ObstructionArea(
                left = maxX - right,
                top = maxY - bottom,
                right = maxX - left,
                bottom = maxY - top,
                isTransparent = isTransparent
            )
        }
        Orientation.REVERSE_LANDSCAPE -> {
            // The landscape cases swap the axes, so the landscape height is the portrait width
            // maxX.
            ObstructionArea(
                left = top,
                top = maxX - right,
                right = bottom,
                bottom = maxX - left,
                isTransparent = isTransparent
            )
        }
        Orientation.LANDSCAPE -> {
            ObstructionArea(
                left = maxY - bottom,
                top = left,
                right = maxY - top,
                bottom = right,
                isTransparent = isTransparent
            )
        }
        else -> error("'${targetOrientation}' not supported")
    }
}

// Shorter side first: the portrait width and height.
private fun DisplaySize.sortedDimensions() = minOf(width, height) to maxOf(width, height)
