/*
 * Works out device and activity orientation from three sources: the manifest entry for an
 * activity, the current configuration, and the display's rotation. It can also restore the
 * manifest orientation. The object keeps no state, so each call reads the package manager,
 * resources or display afresh. getNaturalOrientation and getCurrentOrientation both infer the
 * device's natural orientation by checking whether the screen's shape agrees with the rotation.
 * applyManifestOrientation builds on getManifestOrientation to reset an activity's requested
 * orientation.
 */
package app.orientation

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.Surface
import android.view.WindowManager
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getPackageInfoCompat
import com.ixtenix.felis.core.util.getRealDisplaySize
import com.ixtenix.felis.ui.orientation.Orientation

object OrientationHelper {

    fun getManifestOrientation(activity: Activity): Int? {
        val packageInfo = activity.packageManager.getPackageInfoCompat(
            activity.packageName,
            PackageManager.GET_ACTIVITIES
        )
        // An entry matches either by its own class name or through targetActivity, so an activity
        // launched via an alias is found too; with no match, or no activities listed, the result
        // is null.
        val current = packageInfo.activities?.firstOrNull { activityInfo ->
            activityInfo.name == activity::class.java.name || activityInfo.targetActivity == activity::class.java.name
        }
        return current?.screenOrientation
    }

    fun getNaturalOrientation(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val resources = context.resources
        val orientation = resources.configuration.orientation
        val rotation = windowManager.defaultDisplay.rotation
        // A portrait configuration at ROTATION_90 means the device turned a quarter to reach
        // portrait, so its natural orientation is landscape; a portrait configuration at
        // ROTATION_0 gives portrait.
        return if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && orientation == Configuration.ORIENTATION_LANDSCAPE)
            || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && orientation == Configuration.ORIENTATION_PORTRAIT)) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
    }

    fun getCurrentOrientation(activity: Activity): Orientation {
        val display = activity.getDisplay2()
        val realSize = display.getRealDisplaySize()
        val rotation = display.rotation

        // For a 1080x2340 real size at ROTATION_0, width < height selects the portrait-natural
        // branch and yields PORTRAIT; the same size at ROTATION_90 fails both tests and lands in
        // the other branch.
        return if ((realSize.width < realSize.height && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
                    || (realSize.width > realSize.height && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
            // If natural orientation of the device is portrait
            when (rotation) {
                Surface.ROTATION_0 -> Orientation.PORTRAIT
                Surface.ROTATION_90 -> Orientation.REVERSE_LANDSCAPE
                Surface.ROTATION_180 -> Orientation.REVERSE_PORTRAIT
                Surface.ROTATION_270 -> Orientation.LANDSCAPE
                else -> error("Invalid rotation")
            }
        } else {
            // If natural orientation of the device is landscape or if
            // it is a square-shaped device (i.e. width == height).
            when (rotation) {
                Surface.ROTATION_0 -> Orientation.REVERSE_LANDSCAPE
                Surface.ROTATION_90 -> Orientation.REVERSE_PORTRAIT
                Surface.ROTATION_180 -> Orientation.LANDSCAPE
                Surface.ROTATION_270 -> Orientation.PORTRAIT
                else -> error("Invalid rotation")
            }
        }
    }

    /**
     * Returns true only when an orientation change was requested; for an
     * OrientationHandlingActivity the result is whatever resetOrientation returns.
     */
    fun applyManifestOrientation(activity: Activity): Boolean {
        return when (activity) {
            is OrientationHandlingActivity -> activity.resetOrientation()
            else -> {
                val manifestOrientation = getManifestOrientation(activity)
                // Setting only when the value differs keeps the return false when the activity
                // already uses its manifest orientation.
                if (manifestOrientation != null && activity.requestedOrientation != manifestOrientation) {
                    activity.requestedOrientation = manifestOrientation
                    true
                } else {
                    false
                }
            }
        }
    }
}
