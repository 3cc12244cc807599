/*
 * Implements DeviceInfo by reading platform state on every access, mostly from Build constants and
 * from a Context taken from the injected provider each time. Only total memory is cached, computed
 * on first read. System features are found by id in the injected list, and hasFeature sends the
 * "vibrate" name through that lookup while other names go to PackageManager checks. Battery state
 * comes from the sticky battery broadcast, and screen values come from the current configuration
 * and display.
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
import com.ixtenix.felis.core.util.getDisplay2
import javax.inject.Provider
import java.util.Date
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.roundToInt

class DeviceInfoImpl(
    private val context: Provider<Context>,
    private val systemFeatures: List<SystemFeature>
) : DeviceInfo {

    /**
     * Lazy, so the ActivityManager query runs only on the first read and later reads return the
     * stored value.
     */
    override val totalMemoryMb: Int by lazy { readTotalMemoryMb() }

    override val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /**
     * Null when no WebView package is reported or when that package has no version name, since
     * both name and version are needed to build WebViewInfo.
     */
    override val webViewInfo: WebViewInfo?
        get() = WebViewCompat.getCurrentWebViewPackage(context.get())?.let { packageInfo ->
            packageInfo.versionName?.let { version ->
                WebViewInfo(packageInfo.packageName, version)
            }
        }

    override val osDescription: String
        get() = "Android OS ${Build.VERSION.RELEASE} / API-${Build.VERSION.SDK_INT} (${Build.ID}/${Build.VERSION.INCREMENTAL})"

    override val manufacturer: String
        get() = Build.MANUFACTURER

    /**
     * Returns the first entry whose id matches, so with duplicate ids the earlier entry wins; null
     * when none matches.
     */
    override fun getSystemFeature(featureId: String): SystemFeature? = systemFeatures.firstOrNull {
        it.id == featureId
    }

    /**
     * Offset of the default zone from UTC in milliseconds at this instant, so daylight saving is
     * included when in effect; UTC+2 gives 7200000.
     */
    override val timezoneOffset: Int
        get() = TimeZone.getDefault().getOffset(Date().time)

    override val batteryInfo: BatteryInfo
        get() {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // A null receiver returns the last sticky battery Intent without subscribing; when
            // none is returned the result falls back to 0 percent and not charging.
            return context.get().registerReceiver(null, ifilter)?.let {
                val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

                BatteryInfo(
                    (if (level == -1 || scale == -1) 0f else level / scale.toFloat() * 100f).roundToInt(),
                    status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                )
            } ?: BatteryInfo(0, false)
        }

    override val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Divides the physical mode's longer side by the real size's longer side, so 2880 over 1440
     * gives 2.0; whenever the physical side is not larger, the result is 1.
     */
    override fun getDisplayAspectRatio(activity: Activity): Float = activity.getDisplay2().let { display ->
        val physicalMaxSide = getPhysicalMaxSide(display)
        val realMaxSide = getRealMaxSide(display)

        if (physicalMaxSide > realMaxSide) physicalMaxSide.toFloat() / realMaxSide else 1f
    }

    override val model: String
        get() = Build.MODEL

    /**
     * First entry of the supported ABI list, which the platform orders by preference.
     */
    @Suppress("DEPRECATION")
    override val abi: String
        get() = Build.SUPPORTED_ABIS[0]

    override val screenProperties: ScreenProperties
        get() {
            val ctx = context.get()
            val displayMetrics = ctx.resources.displayMetrics
            val screenLayout = ctx.resources.configuration
            // Keeps only the size-class bits of screenLayout (undefined, small, normal, large or
            // xlarge).
            val size = screenLayout.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val isPortrait = screenLayout.orientation == Configuration.ORIENTATION_PORTRAIT

            // In landscape, width and height are swapped, so the first two arguments stay
            // portrait-ordered; a 2400x1080 landscape reading is passed as 1080, 2400.
            return if (isPortrait) {
                ScreenProperties(
                    displayMetrics.widthPixels, displayMetrics.heightPixels, size, displayMetrics.densityDpi, displayMetrics.xdpi.toInt()
                )
            } else {
                ScreenProperties(
                    displayMetrics.heightPixels, displayMetrics.widthPixels, size, displayMetrics.densityDpi, displayMetrics.xdpi.toInt()
                )
            }
        }

    /**
     * Matches five exact lowercase names; any other string returns false. "vibrate" is true only
     * if the injected list holds a supported feature with that id.
     */
    override fun hasFeature(feature: String): Boolean = when (feature) {
        "camera" -> context.get().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        "gyroscope" -> context.get().packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
        "vibrate" -> getSystemFeature("vibrate")?.isSupported ?: false
        "accelerometer" -> context.get().packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
        "microphone" -> context.get().packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
        else -> false
    }

    /**
     * Relies on the size constants rising from undefined to xlarge: large and xlarge map to
     * tablet, all else to phone.
     */
    override val deviceType: Int
        get() = if ((context.get().resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) RtbDeviceType.TABLET.value
        else RtbDeviceType.PHONE.value

    @Suppress("DEPRECATION")
    private fun readTotalMemoryMb(): Int = (context.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
        val memoryInfo = ActivityManager.MemoryInfo()
        getMemoryInfo(memoryInfo)
        (memoryInfo.totalMem / 1024 / 1024).toInt()
    }

    /**
     * Returns the larger side of the display's physical mode size.
     *
     * @see Display.getMode
     */
    fun getPhysicalMaxSide(display: Display): Int = display.mode.run { max(physicalWidth, physicalHeight) }

    /**
     * Fills a new Point through getRealSize and returns its larger coordinate.
     */
    fun getRealMaxSide(display: Display): Int = Point().run {
        display.getRealSize(this)
        max(x, y)
    }
}
