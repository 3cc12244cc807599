/*
 * Collects display-change IDs from a flow and, ignoring each ID, has the given
 * DisplayObstructionsImpl recompute obstructions.
 */
package com.ixtenix.felis.ui.obstructions

import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider

internal class DisplayListenerCollector(
    private val impl: DisplayObstructionsImpl
) : FlowCollector<Int> {

    override suspend fun emit(displayId: Int) {
        LoggerProvider.getLogger().debug(getMarker(), "")
        impl.retrieveDisplayObstructions()
    }
}
