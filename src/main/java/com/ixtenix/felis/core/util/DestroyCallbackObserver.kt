/*
 * Calls the assigned callback when the observed owner is destroyed; assign it before then, since
 * reading an unset lateinit throws.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DestroyCallbackObserver : DefaultLifecycleObserver {
    lateinit var callback: () -> Unit

    override fun onDestroy(owner: LifecycleOwner) {
        callback()
    }
}
