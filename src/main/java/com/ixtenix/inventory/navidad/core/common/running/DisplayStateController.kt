package com.ixtenix.inventory.navidad.core.common.running

/**
 * Display state of an ad container (an MREC): whether it is on screen, and the moves between
 * its states. DisplayStateHolder is the implementation.
 */
interface DisplayStateController {
    fun isDisplaying(): Boolean

    /** Moves to [newState] where the current state allows it; returns the state now held. */
    fun transition(newState: ContainerDisplayStates): ContainerDisplayStates
}
