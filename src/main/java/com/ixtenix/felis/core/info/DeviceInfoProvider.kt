/*
 * Reports device facts (memory, OS build, WebView, battery, screen, device class and features) by
 * reading Android system services, Build constants and resources each time a property is read. The
 * total memory figure is the only value cached. Context is reached through the injected Lazy
 * wrapper, so nothing touches it until a property needs it. Feature lookups first check the
 * injected SystemFeature list, and otherwise ask PackageManager.
 */
package com.ixtenix.felis.core.info

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.BatteryManager
import android.os.Build
import android.view.Display
import androidx.webkit.WebViewCompat
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.core.rtb.dto.RtbDeviceType
import com.ixtenix.felis.core.util.DisplayUtils
import math.toBatteryLevel
import dagger.Lazy
import java.util.Date
import java.util.TimeZone

internal class DeviceInfoProvider(
    private val context: Lazy<Context>,
    private val systemFeatureList: List<@JvmSuppressWildcards SystemFeature>,
) : DeviceInfo2 {
    /**
     * Computed once on first read and reused afterwards; totalMem is in bytes, so 4294967296 bytes
     * becomes 4096 MB after the two divisions.
     */
    private val cachedTotalMemoryMb by lazy {
        val activityManager = context.get().getSystemService(Context.ACTIVITY_SERVICE)
                as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        (memoryInfo.totalMem / 1024 / 1024).toInt()
    }

    override val totalMemoryMb: Int get() = cachedTotalMemoryMb

    override val sdkVersion: Int get() = Build.VERSION.SDK_INT

    /**
     * Yields null when no WebView provider package is reported or when that package has no
     * versionName.
     */
    override val webViewInfo: WebViewInfo? get() {
        val currentWebViewPackage =
            WebViewCompat.getCurrentWebViewPackage(context.get())

        return if (currentWebViewPackage != null && currentWebViewPackage.versionName != null) {
            WebViewInfo(
                currentWebViewPackage.packageName,
                currentWebViewPackage.versionName,
            )
        } else {
            null
        }
    }

    /**
     * Joins the release name and API level with the build ID and incremental build number, for
     * example "Android OS 14 / API-34 (...)".
     */
    override val osDescription: String get() =
        "Android OS ${Build.VERSION.RELEASE} / API-${Build.VERSION.SDK_INT} " +
                "(${Build.ID}/${Build.VERSION.INCREMENTAL})"

    override val manufacturer: String get() = Build.MANUFACTURER

    /**
     * Matches on the SystemFeature id; if several entries share an id, the first in list order
     * wins, and null means no match.
     */
    override fun getSystemFeature(feature: String): SystemFeature? =
        systemFeatureList.firstOrNull { it.id == feature }

    /**
     * Offset in milliseconds for the current instant, so daylight saving is included; UTC+2 gives
     * 7200000.
     */
    override val timezoneOffset: Int get() =
        TimeZone
            .getDefault()
            .getOffset(Date().time)

    override val batteryInfo: BatteryInfo get() {
        // A null receiver registers nothing and just returns the last sticky battery broadcast,
        // which may be null.
        val batteryIntent = context.get().registerReceiver(null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // These defaults are reported when no sticky intent is available: level 0 and not
        // charging.
        var batteryLevelPercent = 0f
        var isCharging = false
        var batteryStatus = -1

        if (batteryIntent != null) {
            val level: Int = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            batteryStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

            // Both extras must be present; level 45 with scale 100 gives 45.0 percent.
            if (level != -1 && scale != -1) {
                batteryLevelPercent = (level / scale.toFloat()) * 100.0f
            }

            // A full battery counts as charging along with an actively charging one.
            isCharging = (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                    batteryStatus == BatteryManager.BATTERY_STATUS_FULL)
        }

        return BatteryInfo(batteryLevelPercent.toBatteryLevel(), isCharging)
    }

    override val osVersion: String get() = Build.VERSION.RELEASE

    /**
     * Compares the long side of the display mode's physical resolution with the long side of the
     * real size; physical 2400 against real 1600 gives 1.5, and any case where physical is not
     * larger gives 1.
     */
    override fun getScreenAspectRatio(activity: Activity): Float {
        val display = DisplayUtils.getDisplay2(activity)

        val physicalLongSide = getPhysicalLongSide(display)
        val realLongSide = getRealLongSide(display)

        return if (physicalLongSide > realLongSide) {
            physicalLongSide.toFloat() / realLongSide
        } else {
            1f
        }
    }

    fun getPhysicalLongSide(display: Display): Int {
        val mode = display.mode
        return maxOf(mode.physicalWidth, mode.physicalHeight)
    }

    fun getRealLongSide(display: Display): Int {
        val point = Point()
        display.getRealSize(point)
        return maxOf(point.x, point.y)
    }

    override val model: String get() = Build.MODEL

    /**
     * Takes the first entry of the device's supported ABI list.
     */
    override val primaryAbi: String get() = Build.SUPPORTED_ABIS[0]

    override val screenProperties: ScreenProperties get() {
        val appContext = context.get()

        val displayMetrics = appContext.resources.displayMetrics
        val configuration = appContext.resources.configuration

        // Masks screenLayout down to the size class (small, normal, large, xlarge); the same value
        // is also used by deviceType.
        val screenSize = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        // In portrait the metrics go in as reported, and in any other orientation width and height
        // are swapped; ppi is xdpi truncated to an int.
        return if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenProperties(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                screenSize,
                displayMetrics.densityDpi,
                displayMetrics.xdpi.toInt()
            )
        } else {
            ScreenProperties(
                displayMetrics.heightPixels,
                displayMetrics.widthPixels,
                screenSize,
                displayMetrics.densityDpi,
                displayMetrics.xdpi.toInt()
            )
        }
    }

    override val deviceType: Int
        get() {
            val appContext = context.get()
            val screenSize = appContext.resources.configuration.screenLayout and Configuration
                .SCREENLAYOUT_SIZE_MASK
            val type = if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // Devices configured with large or larger screens are designated as Tablets
                RtbDeviceType.TABLET
            } else {
                RtbDeviceType.PHONE
            }

            return type.value
        }

    /**
     * Only "vibrate" goes through the injected SystemFeature list, and it is false when no entry
     * matches; the other named features query PackageManager, and any unrecognised name returns
     * false.
     */
    override fun hasFeature(feature: String): Boolean = when (feature) {
        "vibrate" -> getSystemFeature("vibrate")?.isSupported ?: false

        "gyroscope" ->
            context.get().packageManager
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)

        "camera" ->
            context.get().packageManager
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

        "accelerometer" ->
            context.get().packageManager
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)

        "microphone" ->
            context.get().packageManager
                .hasSystemFeature(PackageManager.FEATURE_MICROPHONE)

        else -> false
    }
}
