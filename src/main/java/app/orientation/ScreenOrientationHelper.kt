package app.orientation

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.Surface
import android.view.WindowManager
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getPackageInfoCompat
import com.ixtenix.felis.core.util.getRealSize
import com.ixtenix.felis.ui.orientation.Orientation

object ScreenOrientationHelper {

    /**
     * Returns the screen orientation presented in the Android Manifest for the specified Activity.
     * @param activity Activity for which to return the screen orientation configuration.
     * @return Manifest screen orientation configuration that can be set to a [android.content.pm.ActivityInfo].
     */
    fun getManifestOrientation(activity: Activity): Int? =
        activity.packageManager
            .getPackageInfoCompat(
                activity.packageName,
                PackageManager.GET_ACTIVITIES
            )
            .activities
            ?.firstOrNull {
                // Also matches activity aliases, whose targetActivity names the real class. Null
                // when no entry matches or the package lists no activities.
                it.name == activity.javaClass.name
                        || it.targetActivity == activity.javaClass.name
            }?.screenOrientation

    /**
     * Returns if the natural orientation of the device is portrait or landscape.
     * @param context Reference to the current context.
     * @return In case the device's natural orientation is portrait, returns [Configuration.ORIENTATION_PORTRAIT]. In case it's landscape, [Configuration.ORIENTATION_LANDSCAPE].
     */
    fun getNaturalOrientation(context: Context) =
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .let { display ->
                val configuration = context.resources.configuration
                // Rotation 0 or 180 keeps the natural axis, so the current orientation is the
                // natural one. Rotation 90 or 270 swaps it, so the natural orientation is the
                // opposite one. Example: reporting landscape at 90 means natural portrait.
                when (display.rotation) {
                    Surface.ROTATION_0, Surface.ROTATION_180 ->
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                            Configuration.ORIENTATION_LANDSCAPE
                        else
                            Configuration.ORIENTATION_PORTRAIT
                    Surface.ROTATION_90, Surface.ROTATION_270 ->
                        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                            Configuration.ORIENTATION_LANDSCAPE
                        else
                            Configuration.ORIENTATION_PORTRAIT
                    else -> Configuration.ORIENTATION_PORTRAIT
                }
            }

    /**
     * Returns orientation of the display [Display] associated with the given [Activity].
     * @param activity Activity for which to return the orientation information for.
     * @return [Orientation]
     */
    fun getDisplayOrientation(activity: Activity): Orientation {
        val display = activity.getDisplay2()
        val displaySize = display.getRealSize()
        val rotation = display.rotation

        // A narrow display at 0 or 180, or a wide one at 90 or 270, means the natural orientation
        // is portrait.
        return if ((displaySize.x < displaySize.y && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
            || (displaySize.x > displaySize.y && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))
        ) {
            // Device default orientation is portrait
            when (rotation) {
                // For natural portrait, 90 maps to REVERSE_LANDSCAPE and 270 to LANDSCAPE.
                // Swapping them would show landscape content upside down.
                Surface.ROTATION_0 -> Orientation.PORTRAIT
                Surface.ROTATION_90 -> Orientation.REVERSE_LANDSCAPE
                Surface.ROTATION_180 -> Orientation.REVERSE_PORTRAIT
                Surface.ROTATION_270 -> Orientation.LANDSCAPE
                else -> throw IllegalStateException("Invalid rotation")
            }
        } else {
            // Device default orientation is landscape
            when (rotation) {
                // For natural landscape each rotation shifts by a quarter turn, so 270 is PORTRAIT
                // and 0 is REVERSE_LANDSCAPE.
                Surface.ROTATION_0 -> Orientation.REVERSE_LANDSCAPE
                Surface.ROTATION_90 -> Orientation.REVERSE_PORTRAIT
                Surface.ROTATION_180 -> Orientation.LANDSCAPE
                Surface.ROTATION_270 -> Orientation.PORTRAIT
                else -> throw IllegalStateException("Invalid rotation")
            }
        }
    }

    /**
     * Updates the requested screen orientation to the one declared in the Android Manifest,
     * unless the activity is an [OrientationLockable].
     * @param activity [Activity] for which to check the orientation.
     * @return For an [OrientationLockable], the result of [OrientationLockable.isOrientationLocked];
     * otherwise true if the requested orientation changed as the result of this method, false otherwise.
     */
    fun applyOrientation(activity: Activity): Boolean = if (activity is OrientationLockable) {
        // Such activities manage orientation themselves, and the manifest value is never applied
        // to them.
        activity.isOrientationLocked()
    } else {
        val orientation = getManifestOrientation(activity)
        when {
            // With no manifest entry for this activity, the requested orientation is left
            // untouched.
            orientation == null -> false

            // Assigned only when different, so true always reports an actual change.
            activity.requestedOrientation != orientation -> {
                activity.requestedOrientation = orientation
                true
            }

            else -> false
        }
    }
}
