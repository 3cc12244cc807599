package com.ixtenix.felis.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast

// Suspends until the lifecycle has reached at least the given state
suspend fun Lifecycle.waitForState(state: Lifecycle.State) {
    // The empty block only marks the point where the state is reached; this fails if the lifecycle
    // is destroyed first.
    withStateAtLeast(state) { }
}

suspend fun LifecycleOwner.waitForState(state: Lifecycle.State) = this.lifecycle.waitForState(state)
