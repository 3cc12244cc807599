/*
 * Supplies obstruction areas stored in the device info of Config, each rotated to the requested
 * orientation against the activity's real display size.
 */
package com.ixtenix.felis.ui.obstructions.provider

import com.ixtenix.felis.ui.obstructions.util.rotateObstruction
import android.app.Activity
import app.config.ObstructionArea
import logging.LOG
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealDisplaySize
import com.ixtenix.felis.ui.obstructions.getMarker
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider2
import com.ixtenix.felis.ui.orientation.Orientation

class ConfigObstructionsProvider(val config: Config, val ignoreFlagged: Boolean) : ObstructionsProvider2 {

    override suspend fun getObstructionAreas(activity: Activity, orientation: Orientation): List<ObstructionArea>? {

        val metadata = config.getDeviceInfo()
        val displayObstructions = metadata?.displayObstructions?.let {
            // Returns null, leaving the decision to other sources, in two cases: when no areas are
            // configured, or when ignoreFlagged is set and the entry is not marked
            // isOverrideSdkApi.
            if(it.obstructionAreas.isEmpty() || (!it.isOverrideSdkApi && ignoreFlagged)) {
                null
            } else {
                it
            }
        } ?: return null

        LOG.d(getMarker()) {
            "Config display obstructions"
        }
        // Rotation uses the real display size from the activity's display, read on every call.
        val originalDisplaySize = activity.getDisplay2().getRealDisplaySize()
        return displayObstructions.obstructionAreas.map { obstructionArea ->
            obstructionArea.rotateObstruction(orientation, originalDisplaySize)
        }
    }
}
