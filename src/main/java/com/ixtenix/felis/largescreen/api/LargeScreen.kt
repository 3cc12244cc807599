/*
 * Tracks whether a foldable activity is opened or folded. While the activity is at least started,
 * it collects window layouts into a WindowLayoutCollector. That collector writes the mutable flow,
 * which starts at FOLDED and is exposed read-only as foldStateFlow.
 */
package com.ixtenix.felis.largescreen.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import app.di2.FelisComponent2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LargeScreen(private val activity: FragmentActivity) {

    /**
     * This flow is public and mutable so the collector can write to it, and readers see it through
     * foldStateFlow.
     */
    val foldState: MutableStateFlow<FoldState> = MutableStateFlow(FoldState.FOLDED)

    val foldStateFlow: StateFlow<FoldState> = foldState.asStateFlow()

    // Screens narrower than 600dp count as small
    val isSmallScreen: Boolean
        get() = activity.resources.configuration.smallestScreenWidthDp < 600

    init {

        FelisComponent2.getInstance(activity).mainScope.launch {

            // repeatOnLifecycle cancels the collection when the activity drops below STARTED and
            // restarts it on the next start.
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                WindowInfoTracker.getOrCreate(activity)
                    .windowLayoutInfo(activity)
                    .collect(WindowLayoutCollector(this@LargeScreen))
            }
        }
    }
}
