/*
 * Supplies obstruction areas from the display cutout that Android reports through the decor view's
 * root window insets. getObstructionAreas returns null below API 28, for two device models, when
 * no cutout rects are reported, or when insets from setWindowInsets have no side above 1 and the
 * content view sits at the screen origin. Otherwise the rects are scaled by the app scale when
 * needed, passed to clampToSize with the real display size and converted to obstruction areas.
 */
package com.ixtenix.felis.ui.obstructions.provider

import com.ixtenix.felis.ui.obstructions.util.isObstructed
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealSize
import com.ixtenix.felis.ui.obstructions.ObstructionsSource
import com.ixtenix.felis.ui.obstructions.getMarker
import com.ixtenix.felis.ui.obstructions.util.clampToSize
import com.ixtenix.felis.ui.obstructions.util.isApi28OrHigher
import com.ixtenix.felis.ui.obstructions.util.scaleRects
import com.ixtenix.felis.ui.obstructions.util.toObstructions
import com.ixtenix.felis.ui.obstructions.util.toOffsets
import com.ixtenix.felis.ui.orientation.Orientation
import app.config.ObstructionArea
import logger.Logger

internal class DisplayCutoutObstructionsProvider(
    private val environmentInfo: EnvironmentInfo,
) : ObstructionsSource {
    /**
     * Held from setWindowInsets and read only by hasRealInsets; while it is null, insets count as
     * real, so the origin check is skipped.
     */
    private var windowInsets: WindowInsets? = null

    override suspend fun getObstructionAreas(
        activity: Activity,
        orientation: Orientation,
    ): List<ObstructionArea>? {
        // For these two models this source yields null; HardcodedObstructionsProvider holds fixed
        // areas for the same model strings.
        if (!isApi28OrHigher ||
            environmentInfo.deviceInfo.model.equals("ONEPLUS A6003", ignoreCase = true) ||
            environmentInfo.deviceInfo.model.equals("ONEPLUS A6013", ignoreCase = true)
        ) {
            return null
        }

        val decorView = activity.window.decorView

        // Without real window insets, cutouts are not reported when the content view sits at the screen origin.
        if (!hasRealInsets()) {
            val contentView = decorView.findViewById<View>(android.R.id.content)
            if (isViewAtScreenOrigin(contentView)) {
                return null
            }
        }

        val cutoutRects =
            getCutoutRects(decorView) ?: return null

        Logger.getInstance().debug(getMarker(), "Display cutouts are retrieved from Android SDK: '$cutoutRects'")

        val displaySize = activity.getDisplay2().getRealSize()
        val appScale = environmentInfo.deviceInfo.getAppScale(activity)
        // Scaling is skipped when appScale is 1, where it would change nothing, or when
        // isObstructed reports true for the unscaled rects against the decor view and display
        // size.
        if (appScale == 1f || isObstructed(decorView, cutoutRects, displaySize, appScale)) {
            Logger.getInstance().debug(getMarker(), "Display cutouts are already downscaled (scale: '$appScale')")
        } else {
            cutoutRects.scaleRects(appScale)
            Logger.getInstance().debug(getMarker(), "Display cutouts are not downscaled. Applied application scale '$appScale': '$cutoutRects'")
        }

        cutoutRects.clampToSize(displaySize)
        Logger.getInstance().debug(getMarker(), "Display cutouts after fixing invalid bounds: '$cutoutRects'")

        return cutoutRects.toObstructions()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getCutoutRects(view: View): List<Rect>? {
        val displayCutout = view.rootWindowInsets?.displayCutout

        // No display cutouts or the view is not attached to a window
        if (displayCutout == null) {
            Logger.getInstance().debug(getMarker(), "Device does not have display cutouts or the view is not attached to a window")
            return null
        }

        // An empty boundingRects list becomes null, so the caller stops with null instead of
        // converting zero rects.
        val rects = displayCutout.boundingRects.takeUnless { it.isEmpty() }

        if (rects == null) {
            Logger.getInstance().debug(getMarker(), "Device reports empty list of display cutouts")
        }

        return rects
    }

    fun setWindowInsets(windowInsets: WindowInsets?) {
        this.windowInsets = windowInsets
    }

    /**
     * True if any side offset exceeds 1, or if no insets were set; for example, offsets of 0 on
     * every side give false.
     */
    private fun hasRealInsets() = windowInsets?.toOffsets()?.let { it.left > 1 || it.top > 1 || it.right > 1 || it.bottom > 1 } ?: true

    private fun isViewAtScreenOrigin(v: View): Boolean {
        val location = intArrayOf(0, 0)
        v.getLocationOnScreen(location)
        // A location of (0, 0) gives a sum of 0 and counts as the origin.
        return location[0] + location[1] == 0
    }
}
