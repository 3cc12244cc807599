/*
 * Returns a single fixed obstruction area for three exact device model strings and null for every
 * other model. When a model matches, the area is logged, then rotated to the requested
 * orientation.
 */
package com.ixtenix.felis.ui.obstructions.provider

import com.ixtenix.felis.ui.obstructions.util.rotateObstruction
import android.app.Activity
import app.config.ObstructionArea
import logging.LOG
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealDisplaySize
import com.ixtenix.felis.ui.obstructions.getMarker
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider2
import com.ixtenix.felis.ui.orientation.Orientation

class DeviceModelObstructionsProvider(val environmentInfo: EnvironmentInfo) : ObstructionsProvider2 {

    override suspend fun getObstructionAreas(activity: Activity, orientation: Orientation): List<ObstructionArea>? {
        val deviceModel: String = environmentInfo.deviceInfo.model
        // Matching is exact and case-sensitive, unlike the ignoreCase model checks in
        // WindowObstructionsProvider.
        return when (deviceModel) {
            "ONEPLUS A6013" -> {
                // The comments after each area do not change the result; the ObstructionArea
                // expression is the value of its branch.
                ObstructionArea(355, 0, 723, 80, false)
                // top
            }
            "ONEPLUS A6003" -> {
                ObstructionArea(362, 0, 718, 80, false)
                // top
            }
            "PEUM00" ->
            {
                ObstructionArea(1821, 0, 1920, 153, false)
                // top
            }
            else -> {
                null
            }
        }?.also {
            LOG.d(getMarker()) {
                "Extra device obstructions: $it"
            }
        }?.let { area ->
            val originalDisplaySize = activity.getDisplay2().getRealDisplaySize()
            listOf(area.rotateObstruction(orientation, originalDisplaySize))
        }
    }

    companion object
}
