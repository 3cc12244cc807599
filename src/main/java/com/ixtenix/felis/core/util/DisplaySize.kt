/*
 * Immutable width and height pair; getRealDisplaySize fills it with pixel counts.
 */
package com.ixtenix.felis.core.util

data class DisplaySize(val width: Int, val height: Int)
