/*
 * Tracks one container's display state, starting hidden. It applies each requested event through
 * ContainerDisplayStates.next under the instance lock and logs the request along with the
 * resulting state.
 */
package com.ixtenix.inventory.navidad.core.common.running

import androidx.annotation.VisibleForTesting
import app.logging.NavidadLogs

internal class DisplayStateHolder : DisplayStateController {
    @VisibleForTesting
    var state = ContainerDisplayStates.HIDE

    override fun isDisplaying(): Boolean {
        return state == ContainerDisplayStates.DISPLAYING
    }

    @Synchronized
    override fun transition(newState: ContainerDisplayStates): ContainerDisplayStates {
        state = state.next(newState)
        NavidadLogs.getLogger().d { "RTBContainer->ContainerDisplayState:try ${newState.name} but stay ${state.name}" }
        return state
    }
}
