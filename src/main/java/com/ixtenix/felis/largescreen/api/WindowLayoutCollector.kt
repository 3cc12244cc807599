/*
 * Turns each window layout into a fold state. A layout with a folding feature on a screen at least
 * 600dp wide sets OPENED, and any other layout sets FOLDED. The state is written only when it
 * changes, so repeated layouts log nothing.
 */
package com.ixtenix.felis.largescreen.api

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import logging.LOG
import markers.LogMarkers

internal class WindowLayoutCollector(private val screen: LargeScreen) : FlowCollector<WindowLayoutInfo> {

    override suspend fun emit(value: WindowLayoutInfo) {
        handleLayoutInfo(value)
    }

    private suspend fun handleLayoutInfo(layoutInfo: WindowLayoutInfo) {
        // Only the presence of a folding feature counts here, not its state or orientation.
        val hasFoldingFeature = layoutInfo.displayFeatures.any { it is FoldingFeature }

        if (hasFoldingFeature && !screen.isSmallScreen) {

            // This check keeps the log to real changes, and a StateFlow also drops equal values,
            // so subscribers never see duplicates.
            if (screen.foldStateFlow.value != FoldState.OPENED) {

                LOG.d(LogMarkers.largeScreen()) { "New Folded State: OPENED" }

                screen.foldState.update { FoldState.OPENED }
            }
        } else {

            if (screen.foldStateFlow.value != FoldState.FOLDED) {

                LOG.d(LogMarkers.largeScreen()) { "New Folded State: FOLDED" }

                screen.foldState.update { FoldState.FOLDED }
            }
        }
    }
}
