package com.ixtenix.inventory.renderer.mraid

import android.content.Context

internal class MraidScreenSize(
        val context: Context,
        private val placement: MraidPlacement
) {

    /**
     * Recomputed on every read. Interstitials report display pixels converted to dp; other
     * placements report a fixed 320x50 dp size converted to pixels.
     */
    val height get() = when (placement) {
        MraidPlacement.INTERSTITIAL -> DensityUtils.pxToDp(context.resources.displayMetrics.heightPixels)
        else -> DensityUtils.dpToPx(50f).toInt()
    }

    val width get() = when (placement) {
        MraidPlacement.INTERSTITIAL -> DensityUtils.pxToDp(context.resources.displayMetrics.widthPixels)
        else -> DensityUtils.dpToPx(320f).toInt()
    }
}
