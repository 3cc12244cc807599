/*
 * Shares one lazily built OkHttp client for plain GET requests. The client follows redirects and
 * has 10-second connect, write and read timeouts. enqueueGetRequest runs asynchronously and
 * reports the body or an error text through callbacks, and enqueueGetRequestDiscarding makes the
 * same call with no-op callbacks. makeGetRequest suspends and returns an Endpoint that carries a
 * body only for status 200. Both paths add a User-Agent header only when one is given.
 */
package com.ixtenix.inventory.networking

import com.ixtenix.felis.core.util.DispatcherExecutorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public object Http {

  private val timeout = 10.toDuration(DurationUnit.SECONDS)

  internal val client : OkHttpClient by lazy {
    OkHttpClient.Builder()
      .followRedirects(true)
      .followSslRedirects(true)
      .connectTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
      .writeTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
      .readTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
      .dispatcher(Dispatcher(DispatcherExecutorService(Dispatchers.IO)))
      .build()
  }


  public fun enqueueGetRequest(
    url: String,
    userAgent: String? = System.getProperty("http.agent"),
    onSuccess: ((String) -> Unit) = ::ignoreSuccess,
    onError: ((String) -> Unit) = ::ignoreError
  ) {
    val builder = Request.Builder()
      .url(url)
      .get()
      .apply {
        if (userAgent != null) {
          addHeader("User-Agent", userAgent)
        }
      }
      .addHeader("Accept", "*/*")

    client.newCall(builder.build())
      .enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
          // An IOException without a message is reported as an empty string.
          onError(e.message ?: "")
        }

        override fun onResponse(call: Call, response: Response) {
          // string() reads the whole body and closes it, even when the status then leads to
          // onError.
          val body = response.body?.string()

          // A 404 with a body and a 200 without one both reach onError.
          if (body == null || response.code != 200) {
            onError("Response code is ${response.code}")
          } else {
            onSuccess(body)
          }
        }
      })
  }

  private fun ignoreSuccess(@Suppress("UNUSED_PARAMETER") it: String) {}
  private fun ignoreError(@Suppress("UNUSED_PARAMETER") it: String) {}

  public fun enqueueGetRequestDiscarding(url: String, userAgent: String?) {
    enqueueGetRequest(url, userAgent, ::discardSuccess, ::discardError)
  }

  @Suppress("UNUSED_PARAMETER")
  private fun discardSuccess(it: String) {}

  @Suppress("UNUSED_PARAMETER")
  private fun discardError(it: String) {}

  public suspend fun makeGetRequest(url: String, userAgent: String? = System.getProperty("http.agent")): Endpoint =
    withContext(Dispatchers.IO) {
      val builder = Request.Builder()
        .url(url)
        .get()
        .apply {
          if (userAgent != null) addHeader("User-Agent", userAgent)
        }
        .addHeader("Accept", "*/*")
      // execute blocks, which is why this runs on the IO context; a network failure throws
      // IOException to the caller instead of returning an Endpoint.
      val response = client.newCall(builder.build()).execute()
      val code = response.code

      if (code == 200) {
        Endpoint(response.body?.string(), code)
      } else {
        // Non-200 responses are closed unread, so their body never reaches the caller.
        response.close()
        Endpoint(null, code)
      }
    }
}
