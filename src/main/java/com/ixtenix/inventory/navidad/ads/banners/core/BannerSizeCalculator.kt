/*
 * Computes a maximum banner height in dp from a width in dp. When no width is given, the width
 * comes from the screen size in dp. The three public helpers differ only in which screen side they
 * pass: the current orientation, the longer side or the shorter side.
 */
package com.ixtenix.inventory.navidad.ads.banners.core

import android.content.Context
import android.content.res.Configuration
import kotlin.math.roundToInt
import com.ixtenix.inventory.navidad.core.common.BannerSizes

object BannerSizeCalculator {

    /**
     * Example: width 360 gives a cap of min(90, 54) = 54 and a precise height of 360/320*50 = 56,
     * so min is 54 and the result is 54. Width 300 gives min(45, 47) = 45, raised to 50. Width 728
     * gives 90.
     */
    fun maxBannerHeightForWidth(width: Int): Int {
        val landscapeMaxHeight = Math.min(90, (0.15f * width).roundToInt())
        val preciseLandscapeHeight = when {
            width > 655 -> (width / 728.0f * 90).roundToInt()
            width > 632 -> 81
            width > 526 -> (width / 468.0f * 60.0f).roundToInt()
            width > 432 -> 68
            else -> (width / 320.0f * 50.0f).roundToInt()
        }
        val portraitMaxHeight = Math.min(preciseLandscapeHeight, landscapeMaxHeight) // Can't be higher than 'landscapeMaxHeight'
        return Math.max(50, portraitMaxHeight) // Can't be lower than 50
    }

    fun currentOrientationMaxBannerHeight(context: Context, width: Int? = null): Int {
        // Orientation 0 tells `getScreenDimension` to use the device's current orientation.
        return maxBannerHeightForWidth(width ?: getScreenDimension(context, 0))
    }

    fun landscapeMaxBannerHeight(context: Context, width: Int? = null): Int {
        return maxBannerHeightForWidth(width ?: getScreenDimension(context, Configuration.ORIENTATION_LANDSCAPE))
    }

    fun portraitMaxBannerHeight(context: Context, width: Int? = null): Int {
        return maxBannerHeightForWidth(width ?: getScreenDimension(context, Configuration.ORIENTATION_PORTRAIT))
    }

    /**
     * Portrait uses the shorter screen side and landscape the longer one. 0 picks by the current
     * configuration, and any other value returns the reported width. Both sides are converted from
     * pixels to dp first.
     */
    fun getScreenDimension(context: Context, orientation: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = BannerSizes.pixelsToDp(displayMetrics.widthPixels)
        val screenHeight = BannerSizes.pixelsToDp(displayMetrics.heightPixels)
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Math.min(screenWidth, screenHeight)
            Configuration.ORIENTATION_LANDSCAPE -> Math.max(screenWidth, screenHeight)
            0 -> when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> Math.min(screenWidth, screenHeight)
                Configuration.ORIENTATION_LANDSCAPE -> Math.max(screenWidth, screenHeight)
                else -> screenWidth
            }
            else -> screenWidth
        }
    }

}
