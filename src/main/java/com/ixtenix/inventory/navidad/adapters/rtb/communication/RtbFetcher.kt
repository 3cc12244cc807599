/*
 * Sends RTB HTTP traffic through the shared Http client: a blocking auction POST, plus GET
 * requests for impressions and creatives that run as tasks on a TaskExecutorService. fetch walks
 * the candidate endpoints in serverUrls and stops at the first one that answers 200 or 204,
 * turning that answer into a FetchResult. serverUrls prefers a URL given to the secondary
 * constructor and otherwise reads the list from the persistence service, so an instance built with
 * no arguments has no endpoints. Creative downloads report back through FetchCallback, which
 * converts task outcomes into RtbEventListener calls.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import ads.errors.AdLoadFailure
import ads.json.MoshiHolder
import app.logging.NavidadLogs
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.inventory.navidad.core.common.CompletionListener
import com.ixtenix.inventory.navidad.core.common.TaskContext
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.networking.Http
import com.ixtenix.inventory.networking.UserAgent
import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Houses and executes the http transactions needed to fetch and receive data
 * related to the auction.
 *
 */
class RtbFetcher(private val appServices: AppServices?, private val  context: Context?) {

    /**
     * Set only by the explicit-URL constructor; serverUrls checks isInitialized before reading it,
     * so leaving it unset is the usual case.
     */
    private lateinit var serverUrl: String

    /**
     * With no services and no context, serverUrls is empty and fetch returns its URL failure
     * before the context is checked.
     */
    constructor() : this(null, null)

    /**
     * Using the provided server URL instead of the ones from the persistence service.
     *
     * Don't provide this value in production code.
     */
    constructor(serverUrl: String, context: Context?) : this(null, context) {
        // An empty URL throws IllegalStateException here; appServices stays null, so this URL
        // becomes the only endpoint.
        check(serverUrl.isNotEmpty()) {
            "Explicitly specified server URL is not valid. ServerUrl: $serverUrl."
        }
        this.serverUrl = serverUrl
    }

    companion object {
        private const val TIMEOUT = 15000L

        /**
         * Appends rI from renderUrl and aD from token, each only when non-empty, and sets the
         * User-Agent header from adUnitId when present. For example, url "u" with renderUrl "r1"
         * and an empty token requests "u?rI=r1". The call runs synchronously and the Response is
         * returned unclosed, so closing it is left to the caller.
         */
        fun executeRequest(url: String, context: RtbContext): Response {
            val uriBuilder = Uri.parse(url).buildUpon()
            context.renderUrl?.takeIf { it.isNotEmpty() }
                ?.let { uriBuilder.appendQueryParameter("rI", it) }

            context.token?.takeIf { it.isNotEmpty() }
                ?.let { uriBuilder.appendQueryParameter("aD", it) }

            val request = Request.Builder()
                .url(uriBuilder.build().toString())
                .apply { context.adUnitId?.let { addHeader("User-Agent", it) } }
            .build()

            return Http.client.newCall(request).execute()
        }

        /**
         * Returns the body text only for a successful response that has a body, otherwise null;
         * use closes the response in both cases, while an exception from execute is not caught
         * here.
         */
        fun downloadBody(url: String): String? {
            val request: Request = Request.Builder()
                .url(url)
                .build()

            val response: Response = Http.client.newCall(request).execute()
            return response.use { if (it.isSuccessful && it.body != null) {
                it.body?.string()
            } else null }
        }
    }

    /**
     * Fetches and allows you to obtain the result of the RTB auction.
     *
     * @throws IllegalStateException if no context was provided
     * @return The [FetchResult] of the auction.
     */
    fun fetch(jsonBody: String): FetchResult {
        return when {
            serverUrls.isEmpty() -> FetchResult(
                AdLoadFailure(
                    AdAdapterLoadErrors.OTHER,
                    "Fetch cannot be invoked since URL is null"
                )
            )
            else -> {
                val jsonMediaType: MediaType? = "application/json".toMediaTypeOrNull()
                val body: RequestBody = jsonBody.toRequestBody(jsonMediaType)
                var result: FetchResult? = null

                val localContext = context
                    ?: throw IllegalStateException(
                        "[RTB] Context is needed to apply user agent to RTB request.",
                    )

                // Endpoints are tried in order. Example: with endpoints A and B, if A's call
                // throws it is skipped, and if B answers 500 it is closed and logged, leaving
                // result null and producing the final OTHER failure.
                for (url in serverUrls) {
                    NavidadLogs.getLogger().log("[RTB] Creating RTB Bid Request: $url")
                    val request = Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader("User-Agent", UserAgent.getUserAgent(localContext))
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json")
                        .build()

                    // An exception from execute becomes null, and continue moves on to the next
                    // endpoint.
                    val response = runCatching {
                        Http.client.newCall(request).execute()
                    }.getOrElse {
                        null
                    } ?: continue

                    when (response.code) {
                        200 -> {
                            // The body is read as text, a missing body counting as empty, and
                            // parsed with Moshi; a parse exception becomes an OTHER failure, while
                            // a parsed null is wrapped in the FetchResult as it is.
                            result = runCatching {
                                val jsonBody: String = response.body?.string().orEmpty()
                                val jsonResponse: RtbResponseBodyData? =
                                    MoshiHolder.moshi.fromJson(RtbResponseBodyData::class.java, jsonBody) as RtbResponseBodyData?
                                response.close()
                                FetchResult(jsonResponse)
                            }.getOrElse {
                                FetchResult(
                                    AdLoadFailure(
                                        AdAdapterLoadErrors.OTHER,
                                        "Http returned correct response, but JSON parsing failed."
                                    )
                                )
                            }
                            result?.log()
                            break
                        }
                        // 204 ends the loop with a NO_FILL failure carrying the status code as
                        // text, so later endpoints are not tried.
                        204 -> {
                            result = FetchResult(
                                AdLoadFailure(
                                    AdAdapterLoadErrors.NO_FILL,
                                    "Http response code: 204 - no content.",
                                    response.code.toString(), null
                                )
                            )
                            response.close()
                            break
                        }
                        else -> {
                            response.close()
                            NavidadLogs.getLogger()
                                .log(
                                "[RTB] RTB response code: ${response.code}"
                            )
                        }
                    }
                }

                return result
                    ?: FetchResult(
                        AdLoadFailure(
                            AdAdapterLoadErrors.OTHER,
                            "None of the provided endpoints returned 2xx response.",
                            null, null
                        )
                    )
            }
        }
    }

    /**
     * Runs executeRequest as a task with the TIMEOUT value, and the TaskContext exposes the url to
     * the listener under key_url; the callable's result is the raw Response.
     */
    fun scheduleFetch(url: String, context: RtbContext, completionListener: CompletionListener, taskExecutorService: TaskExecutorService) {
        val taskContext = TaskContext(hashMapOf<String, Any>("key_url" to url))

        val fetchCallable = Callable<Any?> {
            executeRequest(url, context)
        }

        taskExecutorService.executeTask(fetchCallable, TIMEOUT, completionListener, taskContext)
    }

    /**
     * Schedules one independent task per link, all sharing the same context and listener, so every
     * link reports to that one listener.
     */
    fun sendImpressions(impressionLinks: List<String>, rtbContext: RtbContext, taskExecutorCallback: CompletionListener, taskExecutorService: TaskExecutorService) {
        for (url in impressionLinks) {
            NavidadLogs.getLogger().log("Sending impression: $url")
            scheduleFetch(url, rtbContext, taskExecutorCallback, taskExecutorService)
        }
    }

    /**
     * The downloaded body, or null, is handed to FetchCallback, which turns null into
     * onCreativeFailed; no TaskContext is passed.
     */
    fun fetchCreative(nurl: String, creativeFetchCallback: RtbEventListener, taskExecutorService: TaskExecutorService) {
        val fetchCallable = Callable<Any?> {
            downloadBody(nurl)
        }

        taskExecutorService.executeTask(fetchCallable, TIMEOUT, FetchCallback(creativeFetchCallback), null)
    }

    /**
     * Maps task outcomes onto the listener: errors pass the throwable's localized message,
     * timeouts a fixed message, and completion casts the result to String and hands it to
     * handleBody.
     */
    private class FetchCallback(private val listener: RtbEventListener): CompletionListener {
        override fun onError(throwable: Throwable, context: TaskContext?) {
            listener.onCreativeFailed(throwable.localizedMessage)
        }

        override fun onTimeout(context: TaskContext?) {
            listener.onCreativeFailed("Fetch timeout.")
        }

        override fun onComplete(result: Any?, context: TaskContext?) {
            handleBody(result as String?, context)
        }

        fun handleBody(body: String?, context: TaskContext?) {
            if (body != null) {
                listener.onCreativeLoaded(body)
            } else {
                listener.onCreativeFailed("Response body is null")
            }
        }
    }

    /**
     * Each read recomputes the list; runBlocking blocks the calling thread while the persistence
     * service is queried, and a null service or a null list yields an empty list.
     */
    @VisibleForTesting
    internal val serverUrls: List<String>
        get() = runBlocking {
            if (::serverUrl.isInitialized) {
                listOf(serverUrl)
            } else {
                appServices?.persistenceService?.getServiceUrls()
                    ?.navidadHeaderBiddingAuctionUrlList.orEmpty()
            }
        }
}
