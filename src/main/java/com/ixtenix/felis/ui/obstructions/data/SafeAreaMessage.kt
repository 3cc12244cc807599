/*
 * Holds four integer insets, top, bottom, left and right, read from JSON.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeAreaMessage(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
)
