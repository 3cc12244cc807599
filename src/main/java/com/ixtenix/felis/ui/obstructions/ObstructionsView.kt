/*
 * Contract for a view binding that publishes safe-area insets and detailed obstruction data as
 * flows. Nested value types hold the insets, the corner offsets and their combination with the
 * obstruction areas.
 */
package com.ixtenix.felis.ui.obstructions

import android.view.View
import app.config.ObstructionArea
import kotlinx.coroutines.flow.Flow

interface ObstructionsView {
    fun bindView(view: View)
    fun detach()
    fun onAttachedToWindow()
    fun safeAreaFlow(): Flow<SafeArea>
    fun detailedObstructionsFlow(): Flow<DetailedObstructions>

    data class SafeArea (
        val top: Int,
        val bottom: Int,
        val left: Int,
        val right: Int ) {
        // Sum of the left and right insets; for example, left 10 and right 24 give 34.
        val horizontalExtent: Int
            get() = left + right

    }


    data class CornerOffsets (
        val top: Int,
        val bottom: Int,
        val left: Int,
        val right: Int )


    data class DetailedObstructions (
        val safeArea: SafeArea,
        val obstructionAreas: List<ObstructionArea>,
        val cornerOffsets: CornerOffsets )
}
