/*
 * Screen pixel size, layout size class, density dpi and horizontal ppi.
 */
package com.ixtenix.felis.core.info

data class ScreenProperties(
    val width: Int,
    val height: Int,
    val size: Int,
    val dpi: Int,
    val ppi: Int
)
