/*
 * Records screen-related metadata for error reporting under the "O7" section. onCreate registers a
 * multi-window listener and then writes initial values in a coroutine on defaultDispatcher.
 * onConfigurationChanged refreshes only the resolution. All writes go through scope, so they run
 * asynchronously after the call returns.
 */
package com.ixtenix.felis

import android.os.Build
import android.view.Display
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenMetadataTracker(
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
) {

    fun onCreate(activity: FragmentActivity) {
        // Keeps multiWindowMode current after startup; each change overwrites the value written by
        // the initial coroutine below.
        activity.addOnMultiWindowModeChangedListener { info ->
            scope.launch {
                FelisErrorReporting.addMetadata(
                    "O7",
                    "multiWindowMode",
                    info.isInMultiWindowMode,
                )
            }
        }
        // Initial snapshot, so the metadata exists before any multi-window or configuration change
        // occurs.
        scope.launch(defaultDispatcher) {
            val buildSdkVersion = Build.VERSION.SDK_INT
            FelisErrorReporting.addMetadata(
                "O7",
                "multiWindowMode",
                activity.isInMultiWindowMode,
            )
            FelisErrorReporting.addMetadata(
                "O7",
                "appResolution",
                appResolution,
            )
            // Activity.getDisplay exists only from API 30 (R), so older devices never write
            // runningOnDefaultDisplay.
            if (buildSdkVersion >= Build.VERSION_CODES.R) {
                FelisErrorReporting.addMetadata(
                    "O7",
                    "runningOnDefaultDisplay",
                    activity.display!!.displayId == Display.DEFAULT_DISPLAY,
                )
            }
        }
    }

    /**
     * Resolution can change on rotation or resizing, so it is re-read from environmentInfo here.
     */
    fun onConfigurationChanged() {
        scope.launch {
            FelisErrorReporting.addMetadata(
                "O7",
                "appResolution",
                appResolution,
            )
        }
    }

    /**
     * Computed on every read rather than cached, for example a 1080 by 2400 screen gives
     * "1080x2400".
     */
    val appResolution: String
        get() {
            val size = environmentInfo.deviceInfo.screenProperties
            return "${size.width}x${size.height}"
        }
}
