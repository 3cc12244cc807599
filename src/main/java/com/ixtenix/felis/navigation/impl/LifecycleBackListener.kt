/*
 * Wraps a back-pressed listener so that it handles back presses only while the lifecycle is at
 * least STARTED.
 */
package com.ixtenix.felis.navigation.impl

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation

class LifecycleBackListener(
    private val lifecycle: Lifecycle,
    private val listener: Navigation.BackPressedListener
) : Navigation.BackPressedListener {

    override fun onBackPressed(): Boolean {
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener.onBackPressed()
        } else {
            // Reports the press as unhandled, for example once the owner is stopped.
            false
        }
    }
}
