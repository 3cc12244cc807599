/*
 * Finds the single display cutout rectangle for devices identified by their manufacturer string,
 * using vendor-specific system features, system properties, resources or classes loaded by
 * reflection. getObstructionAreas picks one helper per manufacturer. Each helper first checks a
 * support flag, then gets two lengths and passes them to createRect, which centres the rectangle
 * on the screen edge that the orientation puts the cutout on. Reflection failures inside the
 * helpers are caught and become false or null, so unsupported devices produce null.
 */
package com.ixtenix.felis.ui.obstructions.provider

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealSize
import com.ixtenix.felis.ui.obstructions.ObstructionsSource
import com.ixtenix.felis.ui.obstructions.getLogger
import com.ixtenix.felis.ui.orientation.Orientation
import app.config.ObstructionArea
import logging.felisLogger
import util.dpToPx

@StabilityInferred(parameters = 0)
class ManufacturerObstructionProvider(
    val environmentInfo: EnvironmentInfo,
) : ObstructionsSource {

    override suspend fun getObstructionAreas(activity: Activity, orientation: Orientation): List<ObstructionArea>? {
        // The match is exact and case-sensitive, so a manufacturer string that is not listed gives
        // null without any probing.
        val obstructionArea = when (environmentInfo.getDeviceInfo().manufacturer) {
            "OPPO" -> oppoHeteromorphismRect(activity, orientation)
            "vivo" -> vivoRect(activity, orientation)
            "HONOR", "HUAWEI" -> huaweiNotchRect(orientation, activity)
            "Xiaomi" -> xiaomiNotchRect(activity, orientation)
            "smartisan" -> smartisanRect(activity, orientation)
            else -> null
        }

        // Null means no manufacturer-specific cutout was found; otherwise the one area is wrapped
        // in a single-element list.
        return if (obstructionArea != null) {
            felisLogger().info(getLogger(), "Display obstructions are retrieved from custom manufacturer API")

            listOf(obstructionArea)
        } else {
            null
        }
    }

    /**
     * Width is the cutout's depth, measured inward from the edge it sits on, and height is its
     * length along that edge. If either is zero the result is null, which is how the helpers' zero
     * fallbacks end up as "no cutout".
     */
    fun createRect(activity: Activity, orientation: Orientation, width: Int, height: Int): ObstructionArea? {
        if (width == 0 || height == 0) return null

        val screenSize = activity.getDisplay2().getRealSize()

        return when (orientation) {
            Orientation.PORTRAIT -> {
                // Top edge, centred horizontally: with screen width 1080, height 100 and width 27,
                // the rectangle is x 490..590, y 0..27.
                val x0 = (screenSize.width - height) / 2
                val y0 = 0
                val x1 = (screenSize.width + height) / 2
                val y1 = width

                ObstructionArea(x0, y0, x1, y1, isTransparent = false)
            }

            Orientation.LANDSCAPE -> {
                // Right edge, centred vertically: with real size 2340x1080 and the same lengths,
                // the rectangle is x 2313..2340, y 490..590.
                val x0 = screenSize.width - width
                val y0 = (screenSize.height - height) / 2
                val x1 = screenSize.width
                val y1 = (screenSize.height + height) / 2

                ObstructionArea(x0, y0, x1, y1, isTransparent = false)
            }

            Orientation.REVERSE_LANDSCAPE -> {
                // Left edge, centred vertically, with the depth running from x = 0.
                val x0 = 0
                val y0 = (screenSize.height - height) / 2
                val x1 = width
                val y1 = (screenSize.height + height) / 2

                ObstructionArea(x0, y0, x1, y1, isTransparent = false)
            }

            Orientation.REVERSE_PORTRAIT -> {
                val x0 = (screenSize.width - height) / 2
                // Bottom edge, centred horizontally, with the depth measured up from the screen
                // height.
                val y0 = screenSize.height - width
                val x1 = (screenSize.width + height) / 2
                val y1 = screenSize.height

                ObstructionArea(x0, y0, x1, y1, isTransparent = false)
            }
        }
    }

    fun hasOppoHeteromorphism(activity: Activity): Boolean {
        // A plain package-manager feature check with no reflection, so it cannot throw the way the
        // other probes might.
        return activity.applicationContext.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    fun isXiaomiNotchEnabled(): Boolean {
        return runCatching {
            val clazz = Class.forName("android.os.SystemProperties")
            // The integer property is read with a default of 0, so an absent property compares
            // unequal to 1 and gives false. Any reflection exception also gives false.
            val method = clazz.getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            method.isAccessible = true
            (method.invoke(null, "ro.miui.notch", 0) as Int) == 1
        }.getOrDefault(false)
    }

    fun hasHuaweiNotch(activity: Activity): Boolean {
        return runCatching {
            val clazz = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("hasNotchInScreen")
            // The method is static, so the receiver passed to invoke is ignored.
            method.invoke(clazz) as Boolean
        }.onFailure {
            // This is the only support probe that logs its failure; the others quietly return
            // false.
            felisLogger().warn(getLogger(), "Error while retrieving Huawei display obstructions", it)
        }.getOrDefault(false)
    }

    fun isSmartisanFeatureSupported(activity: Activity): Boolean {
        return runCatching {
            val clazz = activity.applicationContext.classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
            clazz.getMethod("isFeatureSupport", Int::class.java)
                .invoke(clazz, 1) as Boolean
        }.getOrDefault(false)
    }

    fun isVivoFeatureSupported(activity: Activity): Boolean {
        return runCatching {
            val clazz = activity.applicationContext.classLoader.loadClass("android.util.FtFeature")
            val method = clazz.getMethod("isFeatureSupport", Int::class.java)
            // The result is true if either feature id reports support. The second call runs only
            // when the first returns false.
            method.invoke(clazz, 0x00000008) as Boolean || method.invoke(clazz, 0x00000020) as Boolean
        }.getOrDefault(false)
    }

    fun huaweiNotchRect(orientation: Orientation, activity: Activity): ObstructionArea? {
        if (!hasHuaweiNotch(activity)) return null

        return runCatching {
            val clazz = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("getNotchSize")
            val notchSize = method.invoke(clazz) as IntArray

            // Index 1 is used as the depth and index 0 as the length along the edge. An array
            // shorter than two throws, which is caught and gives null.
            createRect(activity, orientation, notchSize[1], notchSize[0])
        }.getOrNull()
    }

    fun oppoHeteromorphismRect(activity: Activity, orientation: Orientation): ObstructionArea? {
        if (!hasOppoHeteromorphism(activity)) return null

        return runCatching {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val method = systemProperties.getMethod("get", String::class.java)
            // A reflection failure or a non-string result throws here and becomes null through
            // getOrNull.
            val value = method.invoke(systemProperties.newInstance(), "ro.oppo.screen.heteromorphism") as String

            // The property holds the obstruction bounds as left, top, right and bottom
            val values = IntArray(4)
            var index = 0
            // The value is split on commas or colons, so "0,0:100,80" becomes [0, 0, 100, 80].
            // That gives width 80 (bottom minus top) and height 100 (right minus left). More than
            // four numbers overflow the array, and a non-numeric part fails toInt; both are caught
            // and give null.
            val parts = value.split(Regex("[,:]")).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (part in parts) {
                // Skips the empty pieces left by two separators in a row, so they do not use up an
                // index.
                if (!part.equals("", ignoreCase = true)) {
                    values[index] = part.toInt()
                    index++
                }
            }

            createRect(activity, orientation, values[3] - values[1], values[2] - values[0])
        }.getOrNull()
    }

    fun vivoRect(activity: Activity, orientation: Orientation): ObstructionArea? {
        if (!isVivoFeatureSupported(activity)) return null

        val displayMetrics = activity.resources.displayMetrics

        // Fixed dp lengths are converted to pixels for the current density. This call is not
        // wrapped in runCatching.
        return createRect(
            activity,
            orientation,
            width = displayMetrics.dpToPx(27F),
            height = displayMetrics.dpToPx(100F),
        )
    }

    fun smartisanRect(activity: Activity, orientation: Orientation): ObstructionArea? {
        return if (isSmartisanFeatureSupported(activity)) {
            // These are raw pixel lengths and are not scaled for density, unlike the dp sizes in
            // vivoRect.
            createRect(activity, orientation, width = 82, height = 104)
        } else {
            null
        }
    }

    @SuppressLint("DiscouragedApi")
    fun xiaomiNotchRect(activity: Activity, orientation: Orientation): ObstructionArea? {
        if (!isXiaomiNotchEnabled()) return null

        return runCatching {
            val width: Int
            val height: Int

            val resources = activity.resources

            // getIdentifier returns 0 when a resource is not found, which is why both ids must be
            // greater than 0 below.
            val xiaomiNotchHeightId = resources.getIdentifier("notch_height", "dimen", "android")

            val xiaomiNotchWidthId = resources.getIdentifier("notch_width", "dimen", "android")

            if (xiaomiNotchHeightId > 0 && xiaomiNotchWidthId > 0) {
                // Gets the defined values from the manufacturer
                height = activity.resources.getDimensionPixelSize(xiaomiNotchHeightId)
                width = activity.resources.getDimensionPixelSize(xiaomiNotchWidthId)
            } else {
                // Falls back to known notch sizes of specific models
                when (Build.MODEL) {
                    "MI 8 SE",
                    -> {
                        width = 540
                        height = 85
                    }

                    "MI8Lite",
                    -> {
                        width = 296
                        height = 82
                    }

                    "MI 8 Explorer Edition",
                    "Mi 8",
                    "MI 8 UD",
                    -> {
                        width = 560
                        height = 89
                    }

                    "POCO F1",
                    -> {
                        width = 588
                        height = 86
                    }

                    "Redmi 6 Pro",
                    -> {
                        width = 352
                        height = 89
                    }

                    else -> {
                        // An unlisted model gets zero sizes, and createRect then returns null.
                        width = 0
                        height = 0
                    }
                }
            }

            // Notch height is the depth, so it is passed as createRect's width, and notch width is
            // the length along the edge, so it is passed as height.
            createRect(activity, orientation, height, width)
        }.getOrNull()
    }
}
