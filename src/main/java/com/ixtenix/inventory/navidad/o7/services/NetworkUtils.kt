package com.ixtenix.inventory.navidad.o7.services

import com.a11.compliance.core.state.RetryExceptionType
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object NetworkUtils {
    /**
     * This utility method encapsulates retry mechanism for network communication with backend.
     * When runnable task throws an exception or a real request fails with error code from
     * @invalidCodes, then it is retried on the network error or in @periodicDelay milliseconds
     * Function fails after @maxRetries.
     *
     * @param invalidCodes List of http status codes to retry if thrown.
     * @param periodicDelay Delay in milliseconds to wait for periodic retry.
     * @param errorListener Lambda function which is called in each periodic retry.
     * @param maxRetries Max number of times retry to run the code.
     * @param connectivityObserver Connectivity observer to check internet connection.
     * @param runnable code to execute with possibility of throwing an exception.
     * @return whatever runnable lambda returns.
     * @throws RetryException
     */
    internal suspend fun <T> retry(
        invalidCodes: Set<Int>,
        periodicDelay: Long = 60000,
        connectivityObserver: ConnectivityObserver,
        errorListener: (suspend (attempt: Int, code: Int, exception: Exception) -> Unit)? = null,
        maxRetries: Int = 45,
        runnable: suspend () -> T,
    ): T? = coroutineScope<T?> {
        // Both values must be positive. Otherwise the call fails before any attempt is made.
        if (maxRetries <= 0 || periodicDelay <= 0) {
            throw IllegalStateException()
        }

        var attempt = 0
        while (true) {
            // The attempt counter also advances on passes spent offline, so waiting for
            // connectivity uses up retries. With the defaults that is 45 × 60000 ms, so it gives
            // up after about 45 minutes.
            if (attempt >= maxRetries) {
                throw RetryException(
                    "All retries has failed after $maxRetries attempts",
                    RetryExceptionType.MAX_RETRIES
                )
            }
            // Cancellation is checked before each attempt, and delay below is also cancellable.
            if (!isActive) {
                throw CancellationException()
            }
            // While offline the runnable is skipped, but the pass still waits and counts.
            if (connectivityObserver.isConnected()) {
                try {
                    return@coroutineScope runnable()
                } catch (e: HttpException) {
                    // The listener hears every HTTP failure, including the one that ends the loop.
                    errorListener?.invoke(attempt, e.statusCode, e)
                    if (invalidCodes.contains(e.statusCode)) {
                        ///NOP
                    } else {
                        // A status outside invalidCodes stops retrying at once and keeps the
                        // original exception as the cause.
                        throw RetryException(
                            "Backend returned status code " + e.statusCode,
                            RetryExceptionType.ERROR_STATUS_CODE,
                            e
                        )
                    }
                } catch (e: Exception) {
                    // Any other exception is always retried and is reported with code 0.
                    errorListener?.invoke(attempt, 0, e)
                }
            }
            delay(periodicDelay)
            attempt++
        }
        @Suppress("UNREACHABLE_CODE")
        null
    }
}
