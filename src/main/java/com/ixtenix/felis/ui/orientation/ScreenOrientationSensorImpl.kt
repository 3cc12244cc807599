/*
 * Turns device rotation readings into Orientation values and ties sensing to a lifecycle.
 * startSensing checks whether the device is naturally landscape and logs the result. It then
 * builds a ScreenOrientationEventListener from that flag, this object and the caller's listener,
 * and registers itself as a lifecycle observer. From then on, resume enables the event listener
 * and pause disables it. toOrientation and the isNear helpers map a reading in degrees to one of
 * the four orientations, with the flag choosing which axis counts as portrait.
 */
package com.ixtenix.felis.ui.orientation

import android.content.Context
import android.content.res.Configuration
import android.view.OrientationEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.orientation.ScreenOrientationHelper
import app.orientation.ScreenOrientationLogHolder
import logging.felisLogger

internal class ScreenOrientationSensorImpl : OrientationSensor, DefaultLifecycleObserver {

    /**
     * Only startSensing sets this, and because it is lateinit, an onPause or onResume that reaches
     * it first would throw.
     */
    private lateinit var orientationEventListener: OrientationEventListener

    override fun startSensing(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        listener: OrientationSensor.Listener
    ) {
        val isNaturalLandscapeOrientation =
            ScreenOrientationHelper.instance.getNaturalOrientation(context) ==
                Configuration.ORIENTATION_LANDSCAPE

        felisLogger().i(
            ScreenOrientationLogHolder.logger,
            "Detected ${if (isNaturalLandscapeOrientation) "LANDSCAPE" else "PORTRAIT"} " +
                "as the natural orientation of the device"
        )

        orientationEventListener = ScreenOrientationEventListener(
            context,
            this,
            isNaturalLandscapeOrientation,
            listener
        )

        // The observer is registered after the listener is assigned, because an owner that is
        // already resumed calls onResume on a new observer right away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun toOrientation(
        isNaturalLandscapeOrientation: Boolean,
        rotationInDegrees: Int
    ): Orientation? {
        // The four ranges don't overlap, so their order doesn't matter. Readings between them,
        // such as 45, and negative values all give null. On a naturally portrait device, 90 maps
        // to REVERSE_LANDSCAPE.
        return when {
            isNear90(rotationInDegrees) -> {
                if (isNaturalLandscapeOrientation) {
                    Orientation.PORTRAIT
                } else {
                    Orientation.REVERSE_LANDSCAPE
                }
            }
            isNear270(rotationInDegrees) -> {
                if (isNaturalLandscapeOrientation) {
                    Orientation.REVERSE_PORTRAIT
                } else {
                    Orientation.LANDSCAPE
                }
            }
            isNear0(rotationInDegrees) -> {
                if (isNaturalLandscapeOrientation) {
                    Orientation.LANDSCAPE
                } else {
                    Orientation.PORTRAIT
                }
            }
            isNear180(rotationInDegrees) -> {
                if (isNaturalLandscapeOrientation) {
                    Orientation.REVERSE_LANDSCAPE
                } else {
                    Orientation.REVERSE_PORTRAIT
                }
            }
            else -> null
        }
    }

    fun isNear90(rotation: Int): Boolean {
        return rotation in 75..105
    }

    // Covers both sides of the 0/360 wrap-around
    fun isNear0(rotation: Int): Boolean {
        return rotation in 0..15 || rotation >= 344
    }

    fun isNear270(rotation: Int): Boolean {
        return rotation in 255..285
    }

    fun isNear180(rotation: Int): Boolean {
        return rotation in 165..195
    }

    override fun onPause(owner: LifecycleOwner) {
        orientationEventListener.disable()
    }

    override fun onResume(owner: LifecycleOwner) {
        orientationEventListener.enable()
    }

    companion object
}
