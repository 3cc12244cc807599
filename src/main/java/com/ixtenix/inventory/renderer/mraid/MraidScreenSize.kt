package com.ixtenix.inventory.renderer.mraid

import android.content.Context
import app.ui.graphics.DensityUtils

class MraidScreenSize(
        val context: Context,
        private val placement: MraidPlacement
) {

    /**
     * Recomputed on every read. Interstitials report display pixels converted to dp; other
     * placements report a fixed 320x50 dp size.
     */
    val height get() = when (placement) {
        MraidPlacement.INTERSTITIAL -> DensityUtils.pxToDp(context.resources.displayMetrics.heightPixels.toFloat(), context)
        else -> 50
    }

    val width get() = when (placement) {
        MraidPlacement.INTERSTITIAL -> DensityUtils.pxToDp(context.resources.displayMetrics.widthPixels.toFloat(), context)
        else -> 320
    }
}
