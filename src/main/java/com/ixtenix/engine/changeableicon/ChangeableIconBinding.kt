/*
 * Single engine call that switches the special-event app icon on or off.
 */
package com.ixtenix.engine.changeableicon

interface ChangeableIconBinding {
    fun setSpecialEventAppIconEnabled(enabled: Boolean)
}
