/*
 * Extensions that run a Retrofit call through FelisHttpClient as a CallTask, either once returning
 * the converted value, or as a flow emitting a cache-enabled result before a fresh one.
 */
package com.ixtenix.felis.core.networking.client

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import retrofit2.Call

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> Call<ResponseBody>.executeInternal(
    client: FelisHttpClient,
    returnType: Class<T>,
    configure: ((ClientConfigBuilder) -> Unit)? = null,
): T = if (returnType == Unit::class.java) {
    // For Unit the result is discarded and Unit is returned, using the execute overload that takes
    // no return type.
    client.execute(CallTask(this), configure)
    Unit as T
} else {
    client.execute(CallTask(this) as Task, returnType as Class<Any>, configure).data as T
}

@PublishedApi
internal suspend fun Call<ResponseBody>.flowInternal(
    client: FelisHttpClient,
    returnType: Class<*>,
): Flow<ResponseWrapper<Any?>> = flow {
    // First emits the result of a cache-enabled request, then a fresh one when still needed
    val cachedValue = runCatching {
        client.execute(
            CallTask(this@flowInternal),
            returnType as Class<Any>,
        ) {
            configureCache { enabled = true }
        }
    }.getOrNull()

    cachedValue?.let {
        emit(it)
    }

    // A failed cached attempt is swallowed by runCatching, so the fresh request runs; a failure of
    // the fresh request is not caught and ends the flow.
    if (cachedValue == null || cachedValue.isStale) {
        emit(
            client.execute(
                CallTask(this@flowInternal),
                returnType as Class<Any>,
            )
        )
    }
}

suspend inline fun <reified T> Call<ResponseBody>.execute(
    client: FelisHttpClient,
    noinline configure: ((ClientConfigBuilder) -> Unit)? = null,
): T = executeInternal(client, T::class.java, configure)

suspend inline fun <reified T> Call<ResponseBody>.flow(
    client: FelisHttpClient,
) = flowInternal(client, T::class.java)
