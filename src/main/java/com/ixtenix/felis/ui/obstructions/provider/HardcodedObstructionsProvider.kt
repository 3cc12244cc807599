/*
 * Looks up a fixed obstruction area for three device model strings and returns null for any other
 * model. The matched area is passed to toOrientation with the requested orientation and the
 * display's real size, and returned as a one-element list.
 */
package com.ixtenix.felis.ui.obstructions.provider

import android.app.Activity
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealSize
import com.ixtenix.felis.ui.obstructions.ObstructionsSource
import com.ixtenix.felis.ui.obstructions.getMarker
import com.ixtenix.felis.ui.obstructions.util.toOrientation
import com.ixtenix.felis.ui.orientation.Orientation
import app.config.ObstructionArea
import logger.Logger

internal class HardcodedObstructionsProvider(
    private val environmentInfo: EnvironmentInfo,
) : ObstructionsSource {
    override suspend fun getObstructionAreas(
        activity: Activity,
        orientation: Orientation,
    ): List<ObstructionArea>? {
        // Model matching here is exact and case-sensitive, unlike the ignoreCase checks that make
        // DisplayCutoutObstructionsProvider return null for two of these models.
        val obstructionArea =
            when (environmentInfo.deviceInfo.model) {
                "PEUM00" ->
                    ObstructionArea(1821, 0, 1920, 153, false)

                "ONEPLUS A6003" ->
                    ObstructionArea(362, 0, 718, 80, false)

                "ONEPLUS A6013" ->
                    ObstructionArea(355, 0, 723, 80, false)

                else -> null
            } ?: return null

        Logger.getInstance().info(getMarker(), "Display obstructions are retrieved from hardcoded values")

        return listOf(obstructionArea.toOrientation(orientation, activity.getDisplay2().getRealSize()))
    }

    companion object
}
