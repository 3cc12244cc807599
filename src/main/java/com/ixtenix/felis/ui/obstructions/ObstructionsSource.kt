/*
 * Suspending source of obstruction areas for an activity in a given orientation.
 */
package com.ixtenix.felis.ui.obstructions

import android.app.Activity
import app.config.ObstructionArea
import com.ixtenix.felis.ui.orientation.Orientation

interface ObstructionsSource {
    suspend fun getObstructions (activity: Activity, orientation: Orientation): List<ObstructionArea>
}
