package com.ixtenix.inventory.navidad.core.common.running

/**
 * Whether a component (a selector controller) is running.
 */
interface RunningState {
    fun isRunning(): Boolean
}
