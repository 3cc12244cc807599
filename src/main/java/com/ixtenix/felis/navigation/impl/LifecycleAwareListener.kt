/*
 * Wraps a pop-back-stack listener so that it runs only while the given lifecycle is at least
 * STARTED. In any earlier state, the pop is reported as not handled.
 */
package com.ixtenix.felis.navigation.impl

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation

internal class LifecycleAwareListener(
    private val lifecycle: Lifecycle,
    val listener: Navigation.OnPopBackStackListener,
) : Navigation.OnPopBackStackListener {

    override fun onPopBackStack(): Boolean {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return listener.onPopBackStack()
        }
        return false
    }
}
