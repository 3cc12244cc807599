/*
 * Computes a UI safe area from the controller's current obstructions. In landscape it widens the
 * left and right insets by a margin based on a resource-defined percentage of the screen width.
 */
package com.ixtenix.inventory.navidad.core.common

import android.app.Activity
import android.content.res.Configuration
import app.ui.graphics.DensityUtils
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.inventory.api.R
import kotlin.math.roundToInt

/**
 * Adjusts ui safe area depending on activity's orientation.
 * @return adjusted ui safe area
 */
fun ObstructionsController.adjustForLandscape(activity: Activity): ObstructionsController.SafeArea {
    val safeArea = observeObstructions().value
    return if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        val marginPercentage = activity.resources.getInteger(R.integer.felis_inventory_landscape_adaptive_banner_margin_percentage)
        // The margin is computed in dp and rounded before it is converted back to pixels. For
        // example, an 800 dp wide screen with a 10 percent margin adds the pixel size of 80 dp to
        // each side.
        val safeMargin = (DensityUtils.pxToDp(activity.resources.displayMetrics.widthPixels.toFloat(), activity) * (marginPercentage / 100.0f)).roundToInt()
        ObstructionsController.SafeArea(
            top = safeArea.top,
            bottom = safeArea.bottom,
            left = safeArea.left + DensityUtils.dpToPx(safeMargin.toFloat(), activity),
            right = safeArea.right + DensityUtils.dpToPx(safeMargin.toFloat(), activity)
        )
    } else {
        // In other orientations it returns a copy with the same insets.
        ObstructionsController.SafeArea(
            top = safeArea.top,
            bottom = safeArea.bottom,
            left = safeArea.left,
            right = safeArea.right
        )
    }
}
