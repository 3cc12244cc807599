package com.ixtenix.inventory.navidad.core.common

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Waits for a specified delay and then executes [block]. Provides results
 * via [onResult] callback.
 * */
suspend fun <T> waitFor(
    timeout: Duration = 3.seconds,
    block: () -> T,
    onResult: (T) -> Unit,
) {
    // block runs only after the full delay; cancelling during the delay skips both block and
    // onResult.
    delay(timeout)
    onResult(block())
}
