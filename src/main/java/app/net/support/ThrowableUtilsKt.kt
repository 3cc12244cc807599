package app.net.support

import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.Task
import retrofit2.HttpException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.SocketTimeoutException
import okhttp3.internal.http2.StreamResetException

/**
 * Converts the stack trace of the given [throwable] to a String.
 */
fun stackTraceToString(throwable: Throwable?): String {
    // A null throwable yields an empty string.
    return StringWriter().also { writer ->
        throwable?.printStackTrace(PrintWriter(writer))
    }.toString()
}

/**
 * Describes the provided [Throwable] as a one-line String with the HTTP status code and message,
 * "timeout" or "reset" where applicable, or its [stackTraceToString] otherwise.
 */
fun describeError(error: Throwable): String {
    // A TaskException with a cause is described by that cause, so a wrapped HttpException still
    // reports its status code. One without a cause uses its own status code.
    val cause: Throwable = if (error is Task.TaskException && error.cause != null)
        error.cause!!
    else
        error

    return when (cause) {
        is HttpException -> {
            val code = cause.code()
            val message = cause.message()
            "HttpException $code${if (message.isNotEmpty()) " $message" else ""}"
        }
        is Task.TaskException -> {
            "HttpException ${cause.httpStatusCode}${if (!cause.message.isNullOrEmpty()) " ${cause.message}" else ""}"
        }
        is SocketTimeoutException -> "timeout"
        is StreamResetException -> "reset"
        else -> stackTraceToString(error)
    }
}

/**
 * If the given [throwable] was caused by an [HttpException], returns its error body as a String
 * together with the description of the raw response.
 */
fun extractErrorBody(throwable: Throwable): String? {
    // Only one level of TaskException wrapping is removed. A null cause falls through to the null
    // return below.
    val error = if (throwable is Task.TaskException) throwable.cause else throwable
    if (error !is HttpException) {
        return null
    }
    // An HttpException without a response yields null.
    val rawResponse = error.response() ?: return null
    val rawAsString = rawResponse.raw().toString()
    val body = rawResponse.errorBody()
    return "${body?.string()} ($rawAsString)"
}

/**
 * Returns the HTTP status code of the given [throwable] if there is one.
 */
fun httpStatusCodeOf(throwable: Throwable): Int? = when (throwable) {
    is HttpException -> throwable.code()
    is FelisHttpClient.ExecutionException -> throwable.cause?.let { httpStatusCodeOf(it) }
    is Task.TaskException -> throwable.httpStatusCode
    else -> null
}

/**
 * Checks if this exception was caused by a client error (ex: 404).
 * Returns false for non client errors and for 429 (too many requests).
 */
fun Exception.isClientError(): Boolean {
    // 429 is excluded, so rate-limited requests do not count as client errors. For example, 404
    // gives true, while 429, 500 and a missing status code give false.
    val httpStatusCode = httpStatusCodeOf(this)
    return httpStatusCode != null && httpStatusCode != 429 &&
        httpStatusCode in 400..499
}
