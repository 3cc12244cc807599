package com.ixtenix.felis.ui.obstructions

import android.view.View
import app.config.ObstructionArea
import kotlinx.coroutines.flow.StateFlow

/**
 * Each observe call exposes a flow; release and onAttachedToWindow take no arguments, so the
 * controller keeps whatever view attachView was given.
 */
interface ObstructionsController {

    fun observeObstructions(): StateFlow<SafeArea>

    fun attachView(view: View)

    fun observeSafeArea(): StateFlow<DetailedObstructions>

    fun release()

    fun onAttachedToWindow()

    data class CornerOffsets(val top: Int, val bottom: Int, val left: Int, val right: Int)

    data class DetailedObstructions(
        val safeArea: SafeArea,
        val obstructionAreas: List<ObstructionArea>,
        val cornerOffsets: CornerOffsets
    )

    /**
     * Per-edge insets; horizontal adds left and right, e.g. left 24 and right 16 give 40.
     */
    data class SafeArea(val top: Int, val bottom: Int, val left: Int, val right: Int) {

        // Combined left and right insets.
        val horizontal: Int
            get() = left + right
    }
}
