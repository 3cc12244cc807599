/*
 * Single engine call that returns the display obstructions info as one string.
 */
package com.ixtenix.engine.obstructions

interface DisplayObstructionsBinding {
    fun getDisplayObstructionsInfo(): String
}
