/*
 * Message for a display obstruction change: orientation text, obstruction rectangles, safe area
 * and corner offsets.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionsInfoChangeMessage(
    val orientation: String,
    val obstructions: List<ObstructionMessage>,
    val safeArea: SafeAreaMessage,
    val cornerOffsets: CornerOffsetsMessage
)
