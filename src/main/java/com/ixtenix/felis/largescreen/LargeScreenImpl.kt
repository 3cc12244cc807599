/*
 * Tracks whether the device is folded or opened by watching window layout info for the activity
 * given to load, and publishes the result through a read-only StateFlow. Until load runs and the
 * first layout arrives, the flow reports FOLDED.
 */
package com.ixtenix.felis.largescreen

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import com.ixtenix.felis.largescreen.api.FoldState
import com.ixtenix.felis.largescreen.api.LargeScreenService
import app.injection.FelisComponents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.felisLogger
import markers.Markers

internal class LargeScreenImpl : LargeScreenService {

    private val mutableFoldState = MutableStateFlow(FoldState.FOLDED)
    private val foldState = mutableFoldState.asStateFlow()

    override fun getFoldStateFlow(): StateFlow<FoldState> = foldState

    override fun load(arg: FragmentActivity) {
        FelisComponents.get().ioDispatcher.launch {
            // Collection runs only while the activity is at least STARTED; it is cancelled below
            // that state and restarts when STARTED is reached again.
            arg.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                WindowInfoTracker.getOrCreate(arg).windowLayoutInfo(arg)
                    .collect { info ->
                        val foldStateNow = info.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull()
                        // Any FoldingFeature counts as OPENED, whatever its own state, and no
                        // folding feature counts as FOLDED.
                        when (foldStateNow) {
                            null -> {
                                // Comparing first limits the debug line to real changes, because
                                // repeated layout updates with the same result would otherwise log
                                // every time.
                                if (getFoldStateFlow().value != FoldState.FOLDED) {
                                    felisLogger().debug(Markers.largeScreen, "device folded")
                                    mutableFoldState.update { FoldState.FOLDED }
                                }
                            }
                            else -> {
                                if (getFoldStateFlow().value != FoldState.OPENED) {
                                    felisLogger().debug(Markers.largeScreen, "device opened")
                                    mutableFoldState.update { FoldState.OPENED }
                                }
                            }
                        }
                    }
            }
        }
    }
}
