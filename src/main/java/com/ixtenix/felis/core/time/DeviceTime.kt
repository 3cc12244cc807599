/*
 * Defines a ConfigResult observer that can be tied to a Lifecycle and stopped.
 */
package com.ixtenix.felis.core.time

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.config.ConfigResult

interface DeviceTime : Observer<ConfigResult> {

    fun observeLifecycle(lifecycle: Lifecycle)
    fun stop()

}
