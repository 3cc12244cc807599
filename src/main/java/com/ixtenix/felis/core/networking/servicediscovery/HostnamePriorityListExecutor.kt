/*
 * Runs a call against a list of hosts in order, giving each host two attempts before moving on,
 * through the shared retry logic. tryWithBackoff resets one index, wraps the call in HplTask,
 * whose every execution advances that index, and lets executeWithRetry drive the attempts.
 * ErrorCallback reads the same index to name the host that failed. Because the index is instance
 * state, one executor should run only one tryWithBackoff at a time.
 */
package com.ixtenix.felis.core.networking.servicediscovery

import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.RetryOptions
import com.ixtenix.felis.core.networking.client.RetryOptionsBuilder
import com.ixtenix.felis.core.networking.client.Task
import com.ixtenix.felis.core.networking.client.TaskResult
import com.ixtenix.felis.core.networking.client.executeWithRetry
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import retrofit2.HttpException
import java.io.IOException

class HostnamePriorityListExecutor internal constructor(
        private val applicationState: ApplicationState,
        private val hostNames: List<String>,
        private val hostCallback: ((String) -> Unit)?
) {
    /**
     * Attempt counter; attempt n, counted from 0, uses host n / 2. At -1, Kotlin's -1 / 2 is 0, so
     * currentHostname reads the first host even before any attempt.
     */
    private var index = -1

    private val currentHostname: String get() = hostNames[index / 2]

    private val nextHostname: String
        get() {
            // Incremented before reading: with hosts [a, b], index goes 0, 1, 2, 3 and the hosts
            // returned are a, a, b, b.
            index++
            return hostNames[index / 2]
        }

    /**
     * Two attempts per host, matching the index / 2 mapping; it becomes maxRetries.
     */
    private val hostCount: Int get() = 2 * hostNames.size

    private fun notifyHostSelected() {
        hostCallback?.invoke(currentHostname)
    }

    suspend fun tryWithBackoff(connectivityObserver: ConnectivityObserver, onError: ((Int, String, Task.TaskException) -> Unit)?, call: suspend (String) -> String): Pair<String, String> {
        index = -1
        val retryOptionsBuilder = RetryOptionsBuilder()
        retryOptionsBuilder.retryEnabled = true
        retryOptionsBuilder.maxRetries = hostCount
        retryOptionsBuilder.errorCallback = ErrorCallback(onError, this@HostnamePriorityListExecutor)
        val retryOptions = retryOptionsBuilder.build()
        val task = HplTask(call)

        val tr = task.executeWithRetry(
            applicationState = applicationState,
            connectivityObserver = connectivityObserver,
            retryOptions = retryOptions,
            async = true
        )
        // Reached only after executeWithRetry returns, so currentHostname is the host of the last
        // attempt; the callback receives it before the pair is returned.
        notifyHostSelected()
        // A result with null data becomes an IllegalArgumentException instead of a pair.
        return Pair(
            currentHostname,
            tr.data ?: throw IllegalArgumentException("Required value was null.")
        )
    }

    /**
     * Forwards each failure the retry logic reports to onError, with the host read from the
     * executor's index at callback time.
     */
    private class ErrorCallback(
            private val onError: ((Int, String, Task.TaskException) -> Unit)?,
            private val executor: HostnamePriorityListExecutor
    ) : RetryOptions.Callback {

        override fun onTaskFailed(retryCount: Int, e: Task.TaskException) {
            onError?.invoke(retryCount, executor.currentHostname, e)
        }
    }

    /**
     * Inner, so each execute advances the enclosing executor's index.
     */
    inner class HplTask(
            private val call: suspend (String) -> String
    ) : Task {
        @Throws(Task.TaskException::class)
        override suspend fun execute(): TaskResult {
            val host = nextHostname
            // HTTP errors become TaskException with their status code; I/O and client execution
            // errors are wrapped as the cause. Any other exception passes through unchanged.
            return try {
                TaskResult(data = call(host), maxCacheTime = 0)
            } catch (e: IOException) {
                throw Task.TaskException(e)
            } catch (e: HttpException) {
                throw Task.TaskException(e.code(), "Bad request (${e.message})")
            } catch (e: FelisHttpClient.ExecutionException) {
                throw Task.TaskException(e)
            }
        }

        /**
         * Returns a fixed label rather than a URL; the host is passed to call instead.
         */
        override fun buildUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String {
            return "HplTask"
        }
    }

}
