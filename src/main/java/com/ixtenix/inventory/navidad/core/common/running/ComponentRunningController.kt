package com.ixtenix.inventory.navidad.core.common.running

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Running flag of a component, safe to set from any thread.
 */
class ComponentRunningController : RunningState {
    private val running = AtomicBoolean(false)

    override fun isRunning(): Boolean = running.get()

    fun setRunning(value: Boolean) = running.set(value)

    /**
     * Sets the flag and returns the value it had before.
     */
    fun getAndSetRunning(value: Boolean): Boolean = running.getAndSet(value)
}
