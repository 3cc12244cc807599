/*
 * Turns raw sensor angles into Orientation values and reports each change to a listener while a
 * lifecycle owner is resumed. startListening reads the natural orientation once, builds the sensor
 * listener and registers this tracker as a lifecycle observer. onResume then enables the listener
 * and onPause disables it. Because the listener property is lateinit, startListening must run
 * before any lifecycle callback reaches this object.
 */
package app.orientation

import android.content.Context
import android.content.res.Configuration
import android.hardware.SensorManager
import android.view.OrientationEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.ui.orientation.Orientation

/**
 * Class that enables sensor to track changes in device orientation.
 */
class OrientationTracker : OrientationSensor, DefaultLifecycleObserver {

    companion object {}

    lateinit var orientationEventListener: OrientationEventListener

    override fun startListening(context: Context, lifecycleOwner: LifecycleOwner, listener: OrientationSensor.Listener) {
        val isNaturalLandscape = OrientationHelper.getNaturalOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
        orientationEventListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {

            // Starting at PORTRAIT means a first reading that also resolves to PORTRAIT is never
            // reported.
            private var lastOrientation: Orientation? = Orientation.PORTRAIT

            override fun onOrientationChanged(orientationDegrees: Int) {
                val newOrientation = resolveOrientation(isNaturalLandscape, orientationDegrees)
                // Angles in the gaps between ranges resolve to null and are dropped, and repeated
                // results are suppressed.
                if (newOrientation != null && lastOrientation != newOrientation) {
                    lastOrientation = newOrientation
                    listener.onOrientationChanged(newOrientation)
                }
            }
        }

        // Registered last because onResume uses the listener; if the owner is already resumed,
        // addObserver dispatches onResume at once.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @Suppress("ComplexMethod")
    fun resolveOrientation(isNaturalLandscape: Boolean, orientationDegrees: Int): Orientation? {
        return if (isRightLandscapeAngle(orientationDegrees)) {
            if (isNaturalLandscape) Orientation.PORTRAIT else Orientation.REVERSE_LANDSCAPE
        } else if (isLeftLandscapeAngle(orientationDegrees)) {
            if (isNaturalLandscape) Orientation.REVERSE_PORTRAIT else Orientation.LANDSCAPE
        } else if (isPortraitAngle(orientationDegrees)) {
            if (isNaturalLandscape) Orientation.LANDSCAPE else Orientation.PORTRAIT
        } else if (isUpsideDownAngle(orientationDegrees)) {
            if (isNaturalLandscape) Orientation.REVERSE_LANDSCAPE else Orientation.REVERSE_PORTRAIT
        } else {
            null
        }
    }

    fun isRightLandscapeAngle(orientationDegrees: Int): Boolean {
        return orientationDegrees in 75..105
    }

    fun isPortraitAngle(orientationDegrees: Int): Boolean {
        // This window wraps around zero, covering 344 through 359 as well as 0 through 15.
        return orientationDegrees in 0..15 || orientationDegrees >= 344
    }

    fun isLeftLandscapeAngle(orientationDegrees: Int): Boolean {
        return orientationDegrees in 255..285
    }

    fun isUpsideDownAngle(orientationDegrees: Int): Boolean {
        return orientationDegrees in 165..195
    }

    override fun onResume(owner: LifecycleOwner) {
        orientationEventListener.enable()
    }

    override fun onPause(owner: LifecycleOwner) {
        orientationEventListener.disable()
    }
}
