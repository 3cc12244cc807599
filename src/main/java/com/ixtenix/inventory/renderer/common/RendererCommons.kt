/*
 * Supplies a pausable coroutine delay and a helper that detaches a view from its parent.
 */
package com.ixtenix.inventory.renderer.common

import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun conditionalDelay(condition: () -> Boolean, duration: Duration) {
    var remainingTime = duration
    // Time counts only on 100ms ticks where condition is true: 250ms needs three such ticks (150,
    // 50, then below zero), and the loop also stops once the coroutine is no longer active.
    while (remainingTime > Duration.ZERO && coroutineContext.isActive) {
        delay(100.milliseconds)  // Delay in small steps (100ms)
        if (condition()) {
            remainingTime -= 100.milliseconds  // Subtract only when the condition is met
        }
    }
}

/**
 * Does nothing when the view is null or its parent is not a ViewGroup.
 */
fun View?.removeFromParent() = (this?.parent as? ViewGroup)?.removeView(this)
