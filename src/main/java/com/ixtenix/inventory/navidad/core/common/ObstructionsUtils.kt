/*
 * Builds a safe area for adaptive banners from an ObstructionsView's current one, widening the
 * left and right insets only in landscape.
 */
package com.ixtenix.inventory.navidad.core.common

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import app.ui.graphics.DensityUtils
import com.ixtenix.felis.ui.obstructions.ObstructionsView
import com.ixtenix.inventory.navidad.R
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

internal fun ObstructionsView.applyAdaptiveBannerMargins(activity: Activity): ObstructionsView.SafeArea {
    // Reads the current value directly, so safeAreaFlow must return a StateFlow or this cast
    // throws.
    val previousSafeArea: ObstructionsView.SafeArea = (safeAreaFlow() as StateFlow<ObstructionsView.SafeArea>).value
    val isLandscapeOrientation =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // In portrait the current area is returned as an unchanged copy.
    if (!isLandscapeOrientation) {
        return ObstructionsView.SafeArea(
            top = previousSafeArea.top,
            bottom = previousSafeArea.bottom,
            left = previousSafeArea.left,
            right = previousSafeArea.right,
        )
    }

    val landscapeAdaptiveBannerPercentage: Int =
        activity.resources.getInteger(R.integer.felis_inventory_landscape_adaptive_banner_margin_percentage)

    // The margin is a percentage of the full screen width from the system display metrics. For
    // example, a width of 800 dp at 10 percent gives 80 dp, which is converted to px and added to
    // each side.
    val sideMargin =
        (DensityUtils.pxToDp(Resources.getSystem().displayMetrics.widthPixels.toFloat(), activity) *
                (landscapeAdaptiveBannerPercentage / 100.0f)).roundToInt()

    return ObstructionsView.SafeArea(
        top = previousSafeArea.top,
        bottom = previousSafeArea.bottom,
        left = previousSafeArea.left + DensityUtils.dpToPx(sideMargin.toFloat(), activity),
        right = previousSafeArea.right + DensityUtils.dpToPx(sideMargin.toFloat(), activity),
    )
}
