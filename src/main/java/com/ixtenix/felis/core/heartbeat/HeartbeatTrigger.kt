/*
 * Declares two operations, register and enable, that callers must invoke on the main thread.
 */
package com.ixtenix.felis.core.heartbeat

import androidx.annotation.MainThread

interface HeartbeatTrigger {

    @MainThread
    fun register()

    @MainThread
    fun enable()

}
