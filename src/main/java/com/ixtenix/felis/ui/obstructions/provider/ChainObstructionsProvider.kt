/*
 * Asks each wrapped provider in list order and returns the first non-null list of obstruction
 * areas. It returns null when every provider returns null or the list is empty.
 */
package com.ixtenix.felis.ui.obstructions.provider

import android.app.Activity
import app.config.ObstructionArea
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider2
import com.ixtenix.felis.ui.orientation.Orientation

class ChainObstructionsProvider(val providers: List<ObstructionsProvider2>) : ObstructionsProvider2 {

    override suspend fun getObstructionAreas(activity: Activity, orientation: Orientation): List<ObstructionArea>? {
        for (provider in providers) {
            val obstructionAreas: List<ObstructionArea>? = provider.getObstructionAreas(activity, orientation)
            // An empty list is non-null, so it still ends the search and is returned.
            if (obstructionAreas != null) {
                return obstructionAreas
            }
        }

        return null
    }
}
