/*
 * Gives the ad size. The interstitial placement uses the screen's pixel size passed through
 * pxToDp, and every other placement gets a fixed 320 by 50.
 */
package com.ixtenix.inventory.renderer.mraid

import android.content.Context

internal class MraidLayoutSize(
    private val context: Context,
    private val placement: MraidPlacement,
) {
    fun getWidth(): Int = if (placement == MraidPlacement.INTERSTITIAL) {
        context.resources.displayMetrics.widthPixels.pxToDp()
    } else {
        320
    }

    fun getHeight(): Int = if (placement == MraidPlacement.INTERSTITIAL) {
        context.resources.displayMetrics.heightPixels.pxToDp()
    } else {
        50
    }
}
