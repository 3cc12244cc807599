/*
 * Works out one notch rectangle for the current activity and orientation by choosing a
 * vendor-specific probe from the device manufacturer string. Each probe first checks whether the
 * device reports a notch, using reflection, a system feature or a system property. It then gets a
 * depth and a span in pixels and passes them to buildSafeRect, which centres the span on the
 * screen edge where the notch sits for that orientation. A probe returns null when support is
 * missing or a step fails, and getObstructionAreas then returns null instead of a list.
 */
package com.ixtenix.felis.ui.obstructions.provider

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealDisplaySize
import com.ixtenix.felis.ui.obstructions.getMarker
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider2
import com.ixtenix.felis.ui.orientation.Orientation
import logging.LoggerProvider
import app.config.ObstructionArea
import util.dpToPx

class NotchSafeAreaProvider(
    private val environmentInfo: EnvironmentInfo
) : ObstructionsProvider2 {

    override suspend fun getObstructionAreas(activity: Activity, orientation: Orientation): List<ObstructionArea>? {
        // The manufacturer string is matched exactly and case-sensitively, two keys share one
        // probe, and any other value yields no area.
        val rect = when (environmentInfo.deviceInfo.manufacturer) {
            "HUAWEI" -> getHuaweiNotchRect(orientation, activity)
            "HONOR" -> getHuaweiNotchRect(orientation, activity)
            "OPPO" -> getOppoNotchRect(activity, orientation)
            "vivo" -> getVivoNotchRect(activity, orientation)
            "smartisan" -> getSmartisanNotchRect(activity, orientation)
            "Xiaomi" -> getXiaomiNotchRect(activity, orientation)
            else -> null
        }
        if (rect != null) {
            // Resolves the logger and the obstructions marker; no message is written
            LoggerProvider.getLogger()
            getMarker()
            // A found rectangle is wrapped as a one-element list; a null from the probe falls
            // through to the final return null.
            return listOf(rect)
        }
        return null
    }

    /**
     * weightPx is the notch depth measured inward from the screen edge and heightPx is its span
     * along that edge, centred on the edge's midpoint; the four coordinates are in pixels of the
     * real display size.
     */
    private fun buildSafeRect(
        activity: Activity,
        orientation: Orientation,
        weightPx: Int,
        heightPx: Int
    ): ObstructionArea? {
        // A zero in either dimension means no notch size was found, for example when the fallback
        // values were never set, so no area is built.
        if (weightPx == 0 || heightPx == 0) return null
        val size = activity.getDisplay2().getRealDisplaySize()
        return when (orientation) {
            // Example: a 1080x2340 display with depth 80 and span 200 gives (440, 0, 640, 80);
            // integer division rounds an odd remainder down.
            Orientation.PORTRAIT -> ObstructionArea(
                (size.width - heightPx) / 2,
                0,
                (size.width + heightPx) / 2,
                weightPx,
                false
            )
            // The notch is on the bottom edge, with the depth counted up from size.height.
            Orientation.REVERSE_PORTRAIT -> ObstructionArea(
                (size.width - heightPx) / 2,
                size.height - weightPx,
                (size.width + heightPx) / 2,
                size.height,
                false
            )
            // The notch lies against the right edge, centred vertically; a 2340x1080 size with
            // depth 80 and span 200 gives (2260, 440, 2340, 640).
            Orientation.LANDSCAPE -> ObstructionArea(
                size.width - weightPx,
                (size.height - heightPx) / 2,
                size.width,
                (size.height + heightPx) / 2,
                false
            )
            Orientation.REVERSE_LANDSCAPE -> ObstructionArea(
                0,
                (size.height - heightPx) / 2,
                weightPx,
                (size.height + heightPx) / 2,
                false
            )
        }
    }

    /**
     * Asks a vendor utility class, loaded through the activity's class loader, whether the screen
     * has a notch; the class is passed as the receiver, which reflection ignores for a static
     * method.
     */
    private fun hasHuaweiNotch(activity: Activity): Boolean {
        return activity.runCatching {
            val stubDeviceClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            stubDeviceClazz.getMethod("hasNotchInScreen").invoke(stubDeviceClazz) as Boolean
        }.getOrElse {
            // Resolves the logger and the obstructions marker; no message is written
            LoggerProvider.getLogger()
            getMarker()
            // A missing class, a missing method or a non-Boolean result all count as no notch.
            false
        }
    }

    private fun getHuaweiNotchRect(orientation: Orientation, activity: Activity): ObstructionArea? {
        if (!hasHuaweiNotch(activity)) return null

        return activity.runCatching {
            val stubDeviceClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            // Element 0 is used as the span and element 1 as the depth; an array shorter than two,
            // or any reflection error, makes getOrNull return null.
            val ret = stubDeviceClazz.getMethod("getNotchSize").invoke(stubDeviceClazz) as IntArray
            buildSafeRect(activity, orientation, ret[1], ret[0])
        }.getOrNull()
    }

    /**
     * Presence comes from a package manager system feature flag, so this check needs no
     * reflection.
     */
    private fun hasOppoNotch(activity: Activity) = activity.applicationContext.packageManager
        .hasSystemFeature("com.oppo.feature.screen.heteromorphism")

    private fun getOppoNotchRect(
        activity: Activity,
        orientation: Orientation
    ): ObstructionArea? {
        if (!hasOppoNotch(activity)) return null

        return activity.runCatching {
            val cls = Class.forName("android.os.SystemProperties")
            // Reads a vendor system property string through the hidden SystemProperties.get; any
            // failure here ends as null.
            val prop = cls.getMethod(
                "get",
                String::class.java
            )
                .invoke(cls.newInstance(), "ro.oppo.screen.heteromorphism") as String
            // Up to four integers are filled in order, and fewer leave trailing zeros.
            val ret = intArrayOf(0, 0, 0, 0)

            var index = 0
            // The string is split on commas and colons, trailing empty pieces are dropped and
            // inner empty ones are skipped below; an empty property leaves ret all zero, so
            // buildSafeRect returns null.
            val result = prop.split("[,:]".toRegex())
            for (piece in result.indices.findLast { result[it].isNotEmpty() }?.let {
                result.take(
                    it + 1
                )
            }.orEmpty()) {
                if (!piece.equals("", ignoreCase = true)) {
                    // A non-numeric piece throws NumberFormatException and a fifth number overruns
                    // ret; runCatching turns both into null.
                    ret[index] = piece.toInt()
                    index++
                }
            }
            // The values are read as two corner points: for "0,0:100,80" the depth is 80 - 0 = 80
            // and the span is 100 - 0 = 100.
            buildSafeRect(activity, orientation, ret[3] - ret[1], ret[2] - ret[0])
        }.getOrNull()
    }

    private fun isSmartisanSupported(activity: Activity): Boolean {
        // Calls a vendor display utility's isFeatureSupport with a fixed flag; any reflection
        // failure counts as unsupported.
        return activity.runCatching {
            val classDisplayUtilsSmt =
                applicationContext.classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
            val featureNotch = 1
            classDisplayUtilsSmt.getMethod(
                "isFeatureSupport",
                Int::class.javaPrimitiveType
            ).invoke(
                classDisplayUtilsSmt,
                featureNotch
            ) as Boolean
        }.getOrElse { false }
    }

    private fun getSmartisanNotchRect(
        activity: Activity,
        orientation: Orientation
    ): ObstructionArea? {
        if (!isSmartisanSupported(activity)) return null
        // These are fixed pixel values that are not scaled by density. This call is not wrapped in
        // runCatching, so an error from the display lookup reaches the caller.
        return buildSafeRect(activity, orientation, 82, 104)
    }

    private fun isVivoSupported(activity: Activity): Boolean {
        return activity.runCatching {
            val classFtFeature = applicationContext.classLoader.loadClass("android.util.FtFeature")
            val isFeatureSupportMethod = classFtFeature.getMethod(
                "isFeatureSupport",
                Int::class.javaPrimitiveType
            )
            val isSupportedNotch1 = isFeatureSupportMethod.invoke(
                classFtFeature,
                0x00000008
            ) as Boolean
            // The second flag is queried only when the first returns false, and either one being
            // true means a notch.
            isSupportedNotch1 || isFeatureSupportMethod.invoke(
                classFtFeature,
                0x00000020
            ) as Boolean
        }.getOrElse { false }
    }

    private fun getVivoNotchRect(
        activity: Activity,
        orientation: Orientation
    ): ObstructionArea? {
        if (!isVivoSupported(activity)) return null
        val displayMetrics: DisplayMetrics = activity.resources.displayMetrics
        // A depth of 27dp and a span of 100dp are converted to pixels with the activity's display
        // metrics.
        return buildSafeRect(
            activity, orientation, displayMetrics.dpToPx(27f), displayMetrics.dpToPx(100f)
        )
    }

    private fun isXiaomiNotchEnabled(): Boolean {
        return runCatching {
            val cls = Class.forName("android.os.SystemProperties")
            // The property is read through a reflective SystemProperties.getInt with a default of
            // 0; only exactly 1 enables the notch path, and any failure gives false.
            val method = cls.getDeclaredMethod(
                "getInt",
                String::class.java,
                Int::class.javaPrimitiveType
            )
            method.isAccessible = true
            val result =
                method.invoke(null, "ro.miui.notch", 0) as Int
            result == 1
        }.getOrNull() ?: false
    }

    private fun getXiaomiNotchRect(
        activity: Activity,
        orientation: Orientation
    ): ObstructionArea? {
        if (!isXiaomiNotchEnabled()) return null

        return runCatching {
            var heightPx = 0
            var weightPx = 0

            // getIdentifier returns 0 when a framework dimen is missing, so both must be found
            // before the system's own notch size is used.
            val heightResId = activity.resources.getIdentifier("notch_height", "dimen", "android")
            val weightResId = activity.resources.getIdentifier("notch_width", "dimen", "android")

            if (heightResId > 0 && weightResId > 0) {
                heightPx = activity.resources.getDimensionPixelSize(heightResId)
                weightPx = activity.resources.getDimensionPixelSize(weightResId)
            } else {
                // Otherwise a fixed table keyed by the exact Build.MODEL supplies pixel sizes; an
                // unlisted model leaves both at 0, which buildSafeRect turns into null.
                when (Build.MODEL) {
                    "Mi 8" -> {
                        weightPx = 560
                        heightPx = 89
                    }
                    "POCO F1" -> {
                        weightPx = 588
                        heightPx = 86
                    }
                    "MI 8 Explorer Edition" -> {
                        weightPx = 560
                        heightPx = 89
                    }
                    "MI 8 SE" -> {
                        weightPx = 540
                        heightPx = 85
                    }
                    "MI 8 UD" -> {
                        weightPx = 560
                        heightPx = 89
                    }
                    "Redmi 6 Pro" -> {
                        weightPx = 352
                        heightPx = 89
                    }
                    "MI8Lite" -> {
                        weightPx = 296
                        heightPx = 82
                    }
                }
            }
            // heightPx is passed as the depth and weightPx as the span, matching the parameter
            // roles in buildSafeRect.
            buildSafeRect(activity, orientation, heightPx, weightPx)
        }.getOrNull()
    }
}
