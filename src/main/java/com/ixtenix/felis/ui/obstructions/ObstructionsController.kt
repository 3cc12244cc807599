package com.ixtenix.felis.ui.obstructions

import android.view.View
import kotlinx.coroutines.flow.c1_2

/**
 * Each c1_2 getter exposes a flow; release and onAttachedToWindow take no arguments, so the
 * controller keeps whatever view attachView was given.
 */
interface ObstructionsController {

    fun getObstructions(): c1_2<*>

    fun attachView(view: View)

    fun getDetailedObstructions(): c1_2<*>

    fun release()

    fun onAttachedToWindow()

    data class CornerOffsets(val top: Int, val bottom: Int, val left: Int, val right: Int)

    data class DetailedObstructions(
        val safeArea: SafeArea,
        val obstructionAreas: List<*>,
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
