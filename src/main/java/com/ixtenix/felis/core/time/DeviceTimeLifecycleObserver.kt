package com.ixtenix.felis.core.time

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.config.ResultState

/**
 * The device clock corrected by the backend's time: synced on each completed config load and
 * checked for device time changes while the app runs.
 */
interface DeviceTimeLifecycleObserver : Observer<ResultState> {
    fun register()

    fun observeLifecycle(lifecycle: Lifecycle)

    suspend fun currentTimeMillis(): Long
}
