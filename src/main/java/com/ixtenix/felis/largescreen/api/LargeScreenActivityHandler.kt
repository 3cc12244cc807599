/*
 * Switches an activity's requested orientation by fold state: while folded the activity keeps its
 * own orientation, and otherwise FULL_SENSOR is requested while the earlier value is kept in
 * savedOrientation. onCreate starts a coroutine that collects largeScreen.foldStateFlow, stores
 * each state and pushes getOrientation() through the supplied callback. applyOrientation handles
 * the activity's own requests. Both methods share savedOrientation, so a value saved while
 * unfolded is the one given back after folding again. logOrientation and orientationName only
 * build debug output.
 */
package com.ixtenix.felis.largescreen.api

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Loggers
import markers.LogMarkers
import app.orientation.OrientationHelper

class LargeScreenActivityHandler(
    private val largeScreen: LargeScreen,
    private val activity: Activity,
    private val scope: CoroutineScope
) {

    /**
     * Stays null until something is saved while unfolded and is never cleared afterwards, so when
     * folded it wins over the manifest orientation.
     */
    private var savedOrientation: Int? = null
    /**
     * Starts as FOLDED, so until the flow emits, both methods behave as if folded.
     */
    var foldState = FoldState.FOLDED

    // While unfolded the requested orientation is remembered and full sensor is used instead
    fun applyOrientation(orientation: Int): Int {
        return if (foldState == FoldState.FOLDED) {
            orientation
        } else {
            savedOrientation = orientation

            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }

    /**
     * When folded, the result is the saved value, then the manifest orientation, and otherwise
     * error throws IllegalStateException. Example: the activity requests PORTRAIT and the device
     * unfolds, so PORTRAIT is saved and FULL_SENSOR is returned; after folding, PORTRAIT is
     * returned.
     */
    fun getOrientation(): Int {
        return if (foldState == FoldState.FOLDED) {
            savedOrientation
                ?: OrientationHelper.getManifestOrientation(activity)
                ?: error("Unable to retrieve app orientation")
        } else {
            // Captures what the activity currently requests before FULL_SENSOR replaces it, so the
            // next folded call can restore it.
            savedOrientation = activity.requestedOrientation

            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }

    fun onConfigurationChanged() {
        logOrientation("onConfigurationChanged")
    }

    fun onCreate(setRequestedOrientation: (Int) -> Unit) {
        logOrientation("onCreate")

        // With the flag false the method returns before collecting, so foldState stays FOLDED for
        // the handler's whole life.
        if (!activity.resources.getBoolean(R.bool.felis_large_screen_enabled)) {
            return Loggers.logger().debug(LogMarkers.largeScreen(), "LargeScreen disabled, skipping handler configuration")
        }

        Loggers.logger().debug(LogMarkers.largeScreen(), "Setup activity handler")

        // The collection lives as long as the given scope; LargeScreens passes the activity's
        // lifecycleScope.
        scope.launch {
            largeScreen.foldStateFlow.collect {
                foldState = it

                // foldState is assigned first because getOrientation branches on it.
                setRequestedOrientation(getOrientation())

                logOrientation("foldState:$it")
            }
        }
    }

    fun logOrientation(calledFrom: String) {
        val currentOrientation = orientationName(activity.requestedOrientation)
        // Read only for the log message below.
        val isPortraitFromAppConfig = activity.resources.getBoolean(com.ixtenix.felis.core.R.bool.is_portrait)

        Loggers.logger().debug(
            LogMarkers.largeScreen(),
            """
              ==============================================================================
              called from $calledFrom
              orientationAPI = Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}

              isPortrait FLS_from_app_config: $isPortraitFromAppConfig
              foldState when called: $foldState

              Activity: ${activity::class.simpleName}

              -------------------------

              currentOrientation ($currentOrientation)
              ==============================================================================
            """.trimIndent()
        )
    }

    /**
     * Maps ActivityInfo orientation constants to readable names for logs; any other value gets the
     * fallback text.
     */
    fun orientationName(orientation: Int): String {
        return when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED -> "UNSPECIFIED"
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> "PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_USER -> "USER"
            ActivityInfo.SCREEN_ORIENTATION_BEHIND -> "BEHIND"
            ActivityInfo.SCREEN_ORIENTATION_SENSOR -> "SENSOR"
            ActivityInfo.SCREEN_ORIENTATION_NOSENSOR -> "NOSENSOR"
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> "SENSOR_LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> "SENSOR_PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> "REVERSE_LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> "REVERSE_PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR -> "FULL_SENSOR"
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> "USER_LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> "USER_PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER -> "FULL_USER"
            ActivityInfo.SCREEN_ORIENTATION_LOCKED -> "LOCKED"
            else -> "UNSUPPORTED !?!"
        }
    }
}
