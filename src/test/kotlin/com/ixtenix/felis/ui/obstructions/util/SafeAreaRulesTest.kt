/*
 * Checks how getSafeArea turns ObstructionArea lists into a SafeArea for a 1080 by 2400 portrait
 * screen and its 2400 by 1080 landscape turn, and how toOrientation moves an area into landscape
 * coordinates. Expected SafeArea values are compared by equality, so the order of their
 * constructor arguments matters.
 */
package com.ixtenix.felis.ui.obstructions.util

import app.config.ObstructionArea
import com.ixtenix.felis.core.util.DisplaySize
import com.ixtenix.felis.ui.obstructions.ObstructionsController.SafeArea
import com.ixtenix.felis.ui.orientation.Orientation
import org.junit.Assert.assertEquals
import org.junit.Test

/** How obstruction areas become the safe area the engine receives. */
class SafeAreaRulesTest {

    private val portrait = DisplaySize(1080, 2400)
    private val landscape = DisplaySize(2400, 1080)
    /**
     * An opaque area that starts 10 below the top edge. In portrait the expected top inset is 80,
     * its last coordinate, not the 70 of its own height.
     */
    private val notch = ObstructionArea(490, 10, 590, 80, isTransparent = false)

    @Test
    fun aNotchNearTheTopSnapsToItAndFollowsTheRotation() {
        assertEquals(SafeArea(80, 0, 0, 0), listOf(notch).getSafeArea(portrait, Orientation.PORTRAIT))
        // With top set to 0 the turned area runs from 2400 - 80 = 2320 to 2400 across and 490 to
        // 590 down, so the portrait horizontal range reappears on the other axis.
        val turned = notch.copy(top = 0).toOrientation(Orientation.LANDSCAPE, portrait)
        assertEquals(ObstructionArea(2320, 490, 2400, 590, false), turned)
        assertEquals(SafeArea(0, 0, 0, 80), listOf(turned).getSafeArea(landscape, Orientation.LANDSCAPE))
    }

    @Test
    fun aCornerAreaCountsOnlyForTheSideAcrossTheOrientation() {
        // A transparent area in the top-left corner counts as 80 in portrait but as 100, in
        // another SafeArea position, in landscape.
        val corner = ObstructionArea(0, 0, 100, 80, isTransparent = true)
        assertEquals(SafeArea(80, 0, 0, 0), listOf(corner).getSafeArea(portrait, Orientation.PORTRAIT))
        assertEquals(SafeArea(0, 0, 100, 0), listOf(corner).getSafeArea(landscape, Orientation.LANDSCAPE))
        assertEquals(SafeArea(0, 0, 0, 0), emptyList<ObstructionArea>().getSafeArea(portrait, Orientation.PORTRAIT))
    }
}
