/*
 * Builds obstruction areas from the display cutout reported by the decor view's root window
 * insets. It returns null on older platforms, for two model strings that
 * DeviceModelObstructionsProvider also matches, and when insets are negligible while the content
 * view sits at the screen origin. Otherwise the cutout rects are scaled unless judged already
 * correct, then clamped to the real display size and converted to ObstructionArea values.
 * windowInsets is assigned from outside and read only by hasSignificantInsets.
 */
package com.ixtenix.felis.ui.obstructions.provider

import com.ixtenix.felis.ui.obstructions.util.isBoundingRectSafe
import com.ixtenix.felis.ui.obstructions.util.isAndroidPOrHigher
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.WindowInsets
import app.config.ObstructionArea
import logging.LOG
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealDisplaySize
import com.ixtenix.felis.ui.obstructions.getMarker
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider2
import com.ixtenix.felis.ui.obstructions.util.clampRectsToSize
import com.ixtenix.felis.ui.obstructions.util.scaleRects
import com.ixtenix.felis.ui.obstructions.util.toObstructionAreas
import com.ixtenix.felis.ui.obstructions.util.toCutoutInsets
import com.ixtenix.felis.ui.orientation.Orientation

class WindowObstructionsProvider(val environmentInfo: EnvironmentInfo) : ObstructionsProvider2 {

    /**
     * Stays null until a caller assigns it. While it is null, hasSignificantInsets returns true
     * and the origin check is skipped.
     */
    var windowInsets: WindowInsets?=null

    override suspend fun getObstructionAreas(activity: Activity, orientation: Orientation): List<ObstructionArea>? {
        if (!isAndroidPOrHigher() || environmentInfo.deviceInfo.model.equals("ONEPLUS A6003", ignoreCase = true) || environmentInfo.deviceInfo.model.equals("ONEPLUS A6013", ignoreCase = true)) {
            return null
        }

        val decorView = activity.window.decorView
        // Only when insets are negligible and the content starts at the screen origin is nothing
        // reported.
        if (!hasSignificantInsets()) {
            val contentView = decorView.findViewById<View>(android.R.id.content)!!
            if (isAtScreenOrigin(contentView)) {
                return null
            }
        }

        val cutoutRects: List<Rect> = getCutoutRects(decorView) ?: return null

        LOG.d(getMarker()) {
            "Initial cutout rects: $cutoutRects"
        }

        val originalDisplaySize = activity.getDisplay2().getRealDisplaySize()
        val density = environmentInfo.deviceInfo.getDisplayAspectRatio(activity)
        // Scaling happens only when the factor differs from 1 and isBoundingRectSafe rejects the
        // raw rects. A factor of exactly 1 skips the check entirely.
        if (density != 1f && !isBoundingRectSafe(decorView, cutoutRects, originalDisplaySize, density)) {
            cutoutRects.scaleRects(density)
            LOG.d(getMarker()) {
                "Cutout rects scaled to density: $cutoutRects"
            }
        } else {
            LOG.d(getMarker()) {
                "Cutout rects assumed to be OK for this density"
            }
        }

        // Clamping runs on both paths, so even unscaled rects are kept within the real display
        // size.
        cutoutRects.clampRectsToSize(originalDisplaySize)
        LOG.d(getMarker()) {
            "Cutout rects clipped: $cutoutRects"
        }

        return cutoutRects.toObstructionAreas()
    }

    private fun getCutoutRects(view: View): List<Rect>? {
        val cutout = view.rootWindowInsets?.displayCutout
        if (cutout == null) {
            LOG.d(getMarker()) {
                "No display cutout"
            }

            return null
        }
        val rects = cutout.boundingRects
        // An empty boundingRects list is treated like no cutout, so the caller returns null rather
        // than an empty list.
        if (rects.isEmpty()) {
            LOG.d(getMarker()) {
                "Failed to get cutout rects"
            }

            return null
        }

        return rects
    }

    private fun hasSignificantInsets(): Boolean {
        val ins = windowInsets?.toCutoutInsets() ?: return true
        // Insets count as significant when any side exceeds 1. For example, left 1, top 0, right 1
        // and bottom 0 gives false.
        return !(ins.left <= 1 && ins.top <= 1 && ins.right <= 1 && ins.bottom <= 1)
    }

    private fun isAtScreenOrigin(view: View): Boolean {
        val loc = IntArray(2)
        // getLocationOnScreen fills loc with x first and y second.
        view.getLocationOnScreen(loc)
        return loc[0] + loc[1] == 0
    }
}
