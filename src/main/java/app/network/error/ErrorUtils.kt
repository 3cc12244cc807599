/*
 * Extension helpers that classify and describe network failures. getHttpStatusCode pulls a status
 * code out of Retrofit HttpException, FelisHttpClient.ExecutionException (by recursing into its
 * cause) and Task.TaskException. isClientError and describeError build on that code, and both
 * describeError and readResponseBody first unwrap a TaskException to its cause.
 */
package app.network.error

import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.Task
import java.io.PrintWriter
import java.io.StringWriter
import java.net.SocketTimeoutException
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException

/**
 * An ExecutionException with no cause, or with a cause that carries no status, yields null.
 */
fun Throwable.getHttpStatusCode(): Int? = when (this) {
    is HttpException -> code()
    is FelisHttpClient.ExecutionException -> cause?.getHttpStatusCode()
    is Task.TaskException -> httpStatusCode
    else -> null
}

// 4xx responses other than 429 (too many requests).
fun Exception.isClientError(): Boolean = getHttpStatusCode()?.run {
    // 404 gives true, 429 gives false, 500 gives false, and no status code at all gives false.
    this != 429 && this in 400..499
} ?: false

fun Throwable?.stackTraceToString(): String {
    val writer = StringWriter()
    // A null receiver prints nothing, so the result is empty.
    this?.printStackTrace(PrintWriter(writer))
    return writer.toString()
}

fun Throwable.describeError(): String {
    // A TaskException with a null cause stays itself and falls into the TaskException branch.
    val cause = ((this as? Task.TaskException)?.cause ?: this)
    return when (cause) {
        is HttpException -> {
            val code = cause.code()
            val message = cause.message()
            "HttpException $code" + (if (message.isNotEmpty()) " $message" else "")
        }
        is Task.TaskException -> {
            val code = cause.httpStatusCode
            val message = cause.message
            "HttpException $code" + (if (message.isNullOrEmpty()) "" else " ${cause.message}")
        }
        is SocketTimeoutException -> "timeout"
        is StreamResetException -> "reset"
        else -> stackTraceToString()
    }
}

/**
 * Only an HttpException that carries a response produces text. Every other case returns null.
 */
fun Throwable.readResponseBody(): String? {
    val cause = if (this is Task.TaskException) cause else this
    return if (cause is HttpException) {
        val response = cause.response()
        if (response != null) {
            val headers = response.headers().toString()
            // errorBody().string() consumes the OkHttp body, so it cannot be read a second time
            // afterwards.
            val body = response.errorBody()?.string()
            "$body ($headers)"
        } else {
            null
        }
    } else {
        null
    }
}
