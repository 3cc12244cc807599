/*
 * Runs a suspend block on the calling thread, throwing TimeoutCancellationException if it exceeds
 * two seconds.
 */
package com.ixtenix.felis.core.compat

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

fun <T> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T {
    return runBlocking {
        withTimeout(2.seconds, block)
    }
}
