/*
 * Holds left, top, right and bottom edge sizes, used as view padding.
 */
package com.ixtenix.inventory.renderer.common

data class Insets(val left:Int, val top:Int, val right:Int, val bottom:Int)
