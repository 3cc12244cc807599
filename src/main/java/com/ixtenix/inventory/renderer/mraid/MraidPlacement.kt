/*
 * Lists the two MRAID placement types a creative can report: inline or interstitial.
 */
package com.ixtenix.inventory.renderer.mraid

enum class MraidPlacement {
    INLINE,
    INTERSTITIAL,
}
