/*
 * Supplies an ObstructionsView per activity by handing createView to viewCache.getOrCreate as the
 * factory. Each view is built by a Dagger component from the app-wide FelisComponents, the
 * activity and its lifecycleScope.
 */
package com.ixtenix.felis.ui.obstructions

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.display.DaggerObstructionsComponent
import app.injection.FelisComponents
import com.ixtenix.felis.core.util.ActivityCache

object ObstructionsRegistry {
    val viewCache: ActivityCache<ObstructionsView> = ActivityCache()


    /**
     * Only a ComponentActivity is accepted, since building the view needs its lifecycleScope; any
     * other activity throws IllegalArgumentException.
     */
    fun forActivity(activity: Activity): ObstructionsView =
        if (activity is ComponentActivity)
            viewCache.getOrCreate(activity) { createView(activity) }
        else
            throw IllegalArgumentException("Activity must extends ComponentActivity")


    private fun createView(activity: Activity): ObstructionsView {
        // When reached through forActivity, this cast cannot fail because the type was already
        // checked.
        val componentActivity = activity as ComponentActivity

        return DaggerObstructionsComponent.builder()
            .create(
                FelisComponents.get(),
                componentActivity,
                componentActivity.lifecycleScope)
            .view()
    }

}
