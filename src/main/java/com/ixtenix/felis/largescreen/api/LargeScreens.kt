/*
 * Keeps one LargeScreen per activity in an ActivityCache and builds handlers wired to that shared
 * instance.
 */
package com.ixtenix.felis.largescreen.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.core.util.ActivityCache

object LargeScreens {

    private val cache = ActivityCache()

    @JvmStatic
    fun getLargeScreen(activity: FragmentActivity): LargeScreen {
        // getOrCreate's untyped result is cast back to LargeScreen.
        return cache.getOrCreate(activity) { createLargeScreen(activity) } as LargeScreen
    }

    private fun createLargeScreen(activity: FragmentActivity): LargeScreen {
        return LargeScreen(activity)
    }

    /**
     * Each call builds a new handler, but every handler for the same activity shares the cached
     * LargeScreen.
     */
    fun provideHandler(activity: FragmentActivity) = LargeScreenActivityHandler(
        largeScreen = getLargeScreen(activity),
        activity = activity,
        scope = activity.lifecycleScope
    )
}
