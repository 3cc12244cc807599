/*
 * Computes one safe-area inset per display edge from a list of obstructions. Each obstruction is
 * first snapped to its nearest edge. For each edge, the first obstruction whose helper returns a
 * non-negative value sets that edge's inset, and a helper returns -1 for an area not on its edge.
 * An area in a corner yields its size only for top and bottom in portrait and only for left and
 * right otherwise.
 */
package com.ixtenix.felis.ui.obstructions.util

import app.config.ObstructionArea
import com.ixtenix.felis.core.util.DisplaySize
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.ui.orientation.Orientation

/**
 * For example, an area with top 0, left 400, right 680 and bottom 90 gives 90 in any orientation.
 * A top-left area of the same height gives 90 in portrait and 0 otherwise.
 */
private fun getTopSafeArea(displaySize: DisplaySize, orientation: Orientation, obstructionArea: ObstructionArea): Int {
    if (obstructionArea.top != 0) {
        // invalid area
        return -1
    }

    if (obstructionArea.left == 0) {
        return if (orientation.isPortrait) obstructionArea.bottom else 0
    }

    if (obstructionArea.right == displaySize.width) {
        return if (orientation.isPortrait) obstructionArea.bottom else 0
    }

    return obstructionArea.bottom
}

/**
 * The inset is the distance from the area's top to the display bottom, so top 2200 on height 2340
 * gives 140.
 */
private fun getBottomSafeArea(displaySize: DisplaySize, orientation: Orientation, obstructionArea: ObstructionArea): Int {
    if (obstructionArea.bottom != displaySize.height) {
        // invalid area
        return -1
    }

    if (obstructionArea.left == 0) {
        return if (orientation.isPortrait) displaySize.height - obstructionArea.top else 0
    }

    if (obstructionArea.right == displaySize.width) {
        return if (orientation.isPortrait) displaySize.height - obstructionArea.top else 0
    }

    return displaySize.height - obstructionArea.top
}

/**
 * The inset is the area's right edge, since the area starts at x 0. Corner areas count here only
 * outside portrait.
 */
private fun getLeftSafeArea(displaySize: DisplaySize, orientation: Orientation, obstructionArea: ObstructionArea): Int {
    if (obstructionArea.left != 0) {
        // invalid area
        return -1
    }

    if (obstructionArea.top == 0) {
        return if (orientation.isPortrait) 0 else obstructionArea.right
    }

    if (obstructionArea.bottom == displaySize.height) {
        return if (orientation.isPortrait) 0 else obstructionArea.right
    }

    return obstructionArea.right
}

/**
 * The inset is the distance from the area's left to the display width. Corner areas count here
 * only outside portrait.
 */
private fun getRightSafeArea(displaySize: DisplaySize, orientation: Orientation, obstructionArea: ObstructionArea): Int {
    if (obstructionArea.right != displaySize.width) {
        // invalid area
        return -1
    }

    if (obstructionArea.top == 0) {
        return if (orientation.isPortrait) 0 else displaySize.width - obstructionArea.left
    }

    if (obstructionArea.bottom == displaySize.height) {
        return if (orientation.isPortrait) 0 else displaySize.width - obstructionArea.left
    }

    return displaySize.width - obstructionArea.left
}

/*
* Snaps the obstruction to the display edge it is closest to, so that it touches that edge.
*/
private fun snapToNearestEdge(obstructionArea: ObstructionArea, displaySize: DisplaySize): ObstructionArea {
    // The offsets are the distances to the top, bottom, left and right edges, in that order. When
    // offsets tie, the when picks the earliest, so top wins over bottom, left and right. For
    // example, top 30 and bottom 100 on height 2340 give offsets 30 and 2240, and top becomes 0.
    val offsets = listOf(obstructionArea.top, displaySize.height - obstructionArea.bottom, obstructionArea.left, displaySize.width - obstructionArea.right)
    val snappedOffset = offsets.min()
    return when (snappedOffset) {
        obstructionArea.top -> obstructionArea.copy(top = 0)
        displaySize.height - obstructionArea.bottom -> obstructionArea.copy(bottom = displaySize.height)
        obstructionArea.left -> obstructionArea.copy(left = 0)
        else -> obstructionArea.copy(right = displaySize.width)
    }
}

/**
 * Returns the first value that is not -1, and 0 when no area touches the edge or the list is
 * empty. A 0 returned for a corner area also ends the search, so later areas on that edge are not
 * considered.
 */
private fun List<ObstructionArea>.firstNonNegative(
    displaySize: DisplaySize,
    orientation: Orientation,
    getSafeArea: (DisplaySize, Orientation, ObstructionArea) -> Int): Int =
    asSequence()
        .map { getSafeArea(displaySize, orientation, it) }
        .firstOrNull { it >= 0 }
        ?: 0

internal fun List<ObstructionArea>.getSafeArea(displaySize: DisplaySize, orientation: Orientation): ObstructionsController.SafeArea {

    val snappedToNearestEdge = map { snapToNearestEdge(it, displaySize) }

    return ObstructionsController.SafeArea(
        top = snappedToNearestEdge.firstNonNegative(displaySize, orientation, ::getTopSafeArea),
        bottom = snappedToNearestEdge.firstNonNegative(displaySize, orientation, ::getBottomSafeArea),
        left = snappedToNearestEdge.firstNonNegative(displaySize, orientation, ::getLeftSafeArea),
        right = snappedToNearestEdge.firstNonNegative(displaySize, orientation, ::getRightSafeArea)
    )
}
