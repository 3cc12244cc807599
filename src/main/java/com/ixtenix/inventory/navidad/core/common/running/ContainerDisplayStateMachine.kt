/*
 * Tracks a container's display state, starting hidden, and changes it only through transitions
 * where the current state decides what each requested state becomes.
 */
package com.ixtenix.inventory.navidad.core.common.running

import androidx.annotation.VisibleForTesting
import logging.Logger2

internal class ContainerDisplayStateMachine : AdapterIbaStatusRegistry {
    @VisibleForTesting
    var state : ContainerDisplayStates = ContainerDisplayStates.HIDE

    override val isDisplaying: Boolean
        get() = state == ContainerDisplayStates.DISPLAYING

    /**
     * Locking stops two callers from reading the same old state and each writing its own
     * successor, which would lose one transition.
     */
    @Synchronized
    override fun transition(newState: ContainerDisplayStates) : ContainerDisplayStates{
        // The stored state comes from state.next for the request, so the returned state need not
        // equal newState.
        state = state.next(newState)
        Logger2.get().logFormat("newState - {}, nextState - {}",newState.name, state.name)
        return state
    }
}
