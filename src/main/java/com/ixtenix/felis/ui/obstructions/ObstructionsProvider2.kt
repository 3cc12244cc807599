package com.ixtenix.felis.ui.obstructions

import android.app.Activity
import app.config.ObstructionArea
import com.ixtenix.felis.ui.orientation.Orientation

/**
 * One source of obstruction areas; null when it has none for the display.
 */
interface ObstructionsProvider2 {
    suspend fun getObstructionAreas(activity: Activity, orientation: Orientation): List<ObstructionArea>?
}
