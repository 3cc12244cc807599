/*
 * Holds one integer inset per display edge: left, top, right and bottom.
 */
package com.ixtenix.felis.ui.obstructions.util

data class CutoutInsets(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
)
