package com.ixtenix.felis.core.networking.client

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.awaitNetwork
import com.ixtenix.felis.core.util.ConcurrencyUtil
import com.ixtenix.felis.core.util.waitForState
import app.network.error.isClientError
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.lifecycle.ApplicationState
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Executes a [Task] task with retries when network is available.
 *
 * Task should not throw anything but [Task.TaskException]
 */
@Suppress("LongParameterList", "ReturnCount", "NestedBlockDepth")
internal suspend fun Task.executeWithRetry(
    applicationState: ApplicationState,
    connectivityObserver: ConnectivityObserver,
    retryOptions: RetryOptions,
    async: Boolean
): TaskResult {
    val task = this
    val appState = applicationState
    val ignoreLifecycle = async
    // Callers must be on a background thread, because this suspends on lifecycle, network and
    // backoff delays.
    ConcurrencyUtil.assertBackgroundThread()

    // Without permission there is one attempt only, with no connectivity checks or retries.
    if (!retryOptions.retryEnabled) {
        if (!ignoreLifecycle) {
            appState.lifecycle.waitForState(Lifecycle.State.RESUMED)
        }
        return task.execute()
    }

    val initDelay = retryOptions.initialDelay
    val maxDelay = retryOptions.maxDelay

    if (initDelay <= 0L && initDelay >= maxDelay) {
        throw IllegalStateException("Invalid retry options, initDelay: $initDelay, maxDelay: $maxDelay")
    }

    var delay = initDelay
    // If this is zero or less, the loop never runs and the final IllegalStateException is thrown.
    val maxRetries = retryOptions.maxRetries

    (0 until maxRetries).forEach { retry ->
        // Check that the scope has not been canceled for any reason.
        if (!coroutineContext.isActive) throw CancellationException()

        if (!ignoreLifecycle) {
            appState.lifecycle.waitForState(Lifecycle.State.RESUMED)
        }

        // NOTE: It can happen that after we wait for the `available` state,
        // we will get `unavailable` soon, or even immediately after it, which
        // means that the request will fail.
        // There is nothing we can do about it, so we accept that and will
        // try again with the next retry.
        if (retryOptions.requiresNetwork) {
            connectivityObserver.awaitNetwork()
        } else if (!connectivityObserver.isConnected()) {
            // When network is not required but is offline, the call fails at once without
            // retrying. The callback still gets the retry index.
            val exception = Task.TaskException("Network is not available")
            retryOptions.errorCallback?.onTaskFailed(retry, exception)
            throw exception
        }

        try {
            return task.execute()
        } catch (exception: Task.TaskException) {
            retryOptions.errorCallback?.onTaskFailed(retry, exception)

            // The last failure is wrapped with the attempt count and the cause. This check comes
            // first, so a client error on the last try is wrapped too.
            if (retry == maxRetries - 1) {
                throw Task.TaskException("All retries has failed after $maxRetries attempts (${exception.message})", exception)
            }
            if (exception.isClientError()) throw exception

            delay(delay)
            // The doubled delay is capped at maxDelay. The floor of 1 lets a zero delay grow. For
            // example, 500 with max 4000 gives 500, 1000, 2000, 4000, 4000.
            delay = (delay * 2).coerceAtLeast(1).coerceAtMost(maxDelay)
        }
    }

    // Should never happen.
    throw IllegalStateException("Should never happen")
}
