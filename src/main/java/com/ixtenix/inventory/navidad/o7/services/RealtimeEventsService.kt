/*
 * Queues analytics events and sends each as a GET request to an analytics URL. sendEvent filters
 * events and enqueues them on an unlimited channel. A coroutine started in init drains that
 * channel through EventCollector into sendToBe, which builds the query parameters. Then
 * discoverOpenConnection tries the last URL that worked before walking the configured provider
 * list. lastSuccessfulUrl is the state shared across events, and only a successful send updates
 * it.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.a11.compliance.api.service.networking.NetworkRequestType

import android.util.Base64
import ads.model.NewsEntry
import app.logging.NavidadLogs
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.core.events.AdEventId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class RealtimeEventsService(
    private val networkingService: NetworkingService,
    private val persistenceService: PersistenceService,
    private val connectivityObserver: ConnectivityObserver,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
) {
    /**
     * With unlimited capacity, trySend in sendEvent never suspends or fails for lack of room, and
     * events wait here until the collector reaches them.
     */
    private val eventChannel = Channel<Pair<NewsEntry, MutableMap<String, String>?>>(Channel.UNLIMITED)
    private var lastSuccessfulUrl: String = ""

    companion object {
        /**
         * Every status from 300 to 599 inclusive counts as invalid for retry, so a 302 is treated
         * as a failure just like a 503.
         */
        private fun defaultErrorStatusCodes(): Set<Int> = (300..599).toSet()

        private fun defaultIgnoredEventIds(): Set<String> = setOf(AdEventId.AD_SELECTION_START_FAILED.id)
    }

    private val errorStatusCodes by lazy { defaultErrorStatusCodes() }
    private val ignoredEventIds by lazy { defaultIgnoredEventIds() }

    init {
        // One collector runs for the scope's lifetime and handles one pair at a time, so events
        // are sent in the order they were queued.
        scope.launch {
            eventChannel.receiveAsFlow().collect(EventCollector(this@RealtimeEventsService))
        }
    }

    /**
     * With a stored inventory config, only titles listed in its eventTrackingEids are forwarded,
     * and a config without that list forwards nothing. Without a config, the fixed ignoredEventIds
     * set decides.
     */
    private fun shouldForward(event: NewsEntry): Boolean {
        return if (persistenceService.getInventoryConfig() == null) {
            ignoredEventIds.contains(event.title)
        } else {
            persistenceService.getInventoryConfig()?.navidadConfig?.eventTrackingEids?.contains(event.title) == true
        }
    }

    private suspend fun send(url: String, params: MutableMap<String, String>?): Boolean =
        if (url.isEmpty()) {
            NavidadLogs.logger.e { "Base URL is empty: " + params?.get("") }
            false
        } else {
            // Any exception from retry or fetch, including the last failed attempt, becomes false
            // here, so the caller moves on to the next URL.
            runCatching {
                // Allows up to 2 retries 1000 ms apart, with the status codes above treated as
                // failures. Any response is closed at once, since only success is checked.
                NetworkUtils.retry(
                    invalidCodes = errorStatusCodes,
                    periodicDelay = 1000L,
                    connectivityObserver = connectivityObserver,
                    maxRetries = 2,
                ) {
                    networkingService.fetch(
                        type = NetworkRequestType.GET,
                        url = url,
                        params = params.orEmpty(),
                    )
                }.also { it?.close() }
            }.onSuccess {
                NavidadLogs.logger.d { "Successfully pinged back: $it" }
                // Remembered so the next event tries this URL first.
                lastSuccessfulUrl = url
            }.onFailure {
                NavidadLogs.logger.e(throwable = it) { "Caught error while sending event: ${it.message}" }
            }.isSuccess
        }

    fun sendEvent(event: NewsEntry, map: MutableMap<String, String>? = null) {
        if (!shouldForward(event)) return
        eventChannel.trySend(Pair(event, map))
    }

    suspend fun sendToBe(event: NewsEntry, location: MutableMap<String, String>?) {
        val params = mutableMapOf<String, String>(
            "" to environmentInfo.appId,
            "" to environmentInfo.appVersion,
            "" to environmentInfo.platform,
            "" to "",
            "" to event.title,
            "" to event.imageUrl,
        )
        event.linkUrl?.let { params[""] = it }
        event.startTime?.let { params[""] = it.toLong().toString() }
        event.category?.let { params[""] = it }
        // Each caller value is Base64-encoded from its UTF-8 bytes and overwrites any earlier
        // parameter with the same key. Base64.DEFAULT also appends line breaks.
        location?.let { map ->
            for ((key, value) in map) {
                if (value != null) {
                    val bytes = value.toByteArray(Charsets.UTF_8)
                    params[key] = String(Base64.encode(bytes, Base64.DEFAULT), Charsets.UTF_8)
                }
            }
        }
        environmentInfo.uid?.let { params["uid"] = it }
        persistenceService.getSessionId()?.let { sessionId ->
            params[""] = sessionId
        }
        discoverOpenConnection(params)
    }

    suspend fun discoverOpenConnection(params: MutableMap<String, String>?) {
        val providerList = persistenceService.getServiceUrls()?.navidadAnalyticsUrlProviderList.orEmpty()

        // A working last-good URL ends the search at once. Otherwise the list is walked, skipping
        // that URL so it is not tried twice, and the first success stops the loop. If every URL
        // fails, the event is dropped after logging.
        if (lastSuccessfulUrl.isNotEmpty() && send(lastSuccessfulUrl, params)) {
            return
        }

        for (provider in providerList) {
            if (provider == lastSuccessfulUrl) {
                continue
            }

            if (send(provider, params)) {
                break
            }
        }
    }
}
