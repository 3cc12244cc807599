/*
 * Runs a suspend block again and again, with doubling delays, until it returns, hits a
 * non-retryable client error, is cancelled or uses up its attempts.
 */
package com.a11.compliance.core.state

import com.a11.compliance.api.service.networking.HttpException
import com.app.compliance.core.util.ComplianceLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object RetryUtils {

    @Suppress("SameParameterValue")
    @Throws(RetryException::class, CancellationException::class, IllegalStateException::class)
    suspend fun <T : Any?> retryWithBackoff(
        initDelay: Long = 1000L,
        maxDelay: Long = 120000L,
        times: Int = Int.MAX_VALUE,
        runnable: suspend () -> T,
    ): T = coroutineScope {

        /* Ensure calling correct values */
        if (initDelay <= 0 || initDelay > maxDelay) {
            throw IllegalStateException()
        }

        /* Current delay value */
        var currentDelay = initDelay

        /* Current count value */
        var index = 0

        /* Repeat until success or all attempts are used */
        while (index < times) {

            /* Check dead coroutines */
            if (!isActive) {
                throw CancellationException()
            }

            try {
                return@coroutineScope runnable.invoke()
            } catch (exception: HttpException) {
                // 429 is matched first, so it is retried. Any other 4xx stops at once with
                // ERROR_STATUS_CODE, while 5xx and other codes fall through to the delay and a
                // retry.
                when (exception.statusCode) {
                    429 -> Unit /* Too many requests: retry */
                    in 400..499 -> {
                        val message = "Backend returned status code ${exception.statusCode}"
                        throw RetryException(message, RetryExceptionType.ERROR_STATUS_CODE, exception)
                    }
                }
            } catch (exception: Exception) {
                // Any non-HTTP exception is logged and retried. A RetryException thrown in the
                // catch above does not reach this clause.
                ComplianceLogger.error("Exception", exception)
            }

            /* Wait for the next iteration */
            delay(currentDelay)

            /* Calculate the next delay */
            currentDelay = (currentDelay * 2).coerceAtLeast(1).coerceAtMost(maxDelay)

            /* Increase index */
            index++
        }

        // Reached after times failed attempts, and a delay follows each one. With the default
        // arguments the delays run 1000, 2000, 4000 ... 64000 ms, then stay at 120000 ms. If times
        // is zero or negative, this throws without running the block.
        throw RetryException("All retries has failed after $times attempts", RetryExceptionType.MAX_RETRIES)
    }
}
