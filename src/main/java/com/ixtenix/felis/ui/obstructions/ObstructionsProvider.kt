/*
 * Returns the ObstructionsController for an activity and rejects any activity that is not a
 * ComponentActivity. The controller is fetched from a shared ActivityCache keyed by the activity,
 * with a builder that wires the app component, the activity and its lifecycleScope through
 * ObstructionsComponents.
 */
package com.ixtenix.felis.ui.obstructions

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.core.util.ActivityCache
import app.components.ObstructionsComponents
import app.di2.FelisComponent2

object ObstructionsProvider {

    private val activityCache = ActivityCache()

    fun getController(activity: Activity): ObstructionsController {
        // The check must come first, because the builder below needs the ComponentActivity
        // lifecycleScope.
        if (activity !is ComponentActivity) {
            throw IllegalArgumentException("Activity must extends ComponentActivity")
        }

        // The cached value is cast unchecked, so a stored object of another type throws
        // ClassCastException here.
        val controller: ObstructionsController =
            activityCache.getOrCreate(activity) {
                ObstructionsComponents.createFactory()
                    .create(FelisComponent2.getInstance(activity), activity, activity.lifecycleScope)
                    .getObstructions()
            } as ObstructionsController

        return controller
    }
}
