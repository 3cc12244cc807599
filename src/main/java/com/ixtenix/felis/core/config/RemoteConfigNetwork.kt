/*
 * Downloads the raw remote config text by posting a request to hostnames obtained from service
 * discovery. downloadConfig switches to the network dispatcher and asks ServiceDiscovery2 for a
 * hostname priority-list executor built from the cached config's service URLs. It then passes
 * tryWithBackoff a block that performs one request for a given hostname. HostnameErrorHandler is
 * handed to tryWithBackoff along with the same connectivity observer, and it takes an attempt
 * number, hostname and exception.
 */
package com.ixtenix.felis.core.config

import app.config.ConfigRoot
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Loggers
import logging.markers.Markers
import remoteconfig.events.RequestDownloadErrorDetailsEvent
import remoteconfig.events.RequestDownloadErrorEvent
import remoteconfig.events.RequestStartEvent
import retrofit2.HttpException

class RemoteConfigNetwork(
    private val api: Lazy<RemoteConfigApi>,
    private val serviceDiscovery: Lazy<ServiceDiscovery2>,
    private val connectivityObserver: ConnectivityObserver,
    private val configQueryParams: Lazy<RemoteConfigQueryParams>,
    private val postBody: Lazy<RemoteConfigPostBody>,
    private val analytics: Lazy<AnalyticsStore>,
    private val environmentInfo: EnvironmentInfo,
    private val networkDispatcher: CoroutineDispatcher,
) {

    /**
     * When config is null, no service URLs reach service discovery and the tracked timestamps are
     * null; the returned pair is whatever tryWithBackoff builds around the block's string.
     */
    suspend fun downloadConfig(
        config: ConfigRoot?,
        lastUpdate: Long,
        refreshReason: RefreshReason?,
    ): Pair<String, String> = withContext(networkDispatcher) {
        serviceDiscovery
            .get()
            .getAppHostnamePriorityListExecutor(config?.serviceUrls)
            .tryWithBackoff(
                connectivityObserver,
                HostnameErrorHandler(config),
            ) { hostname ->
                val queryParams: Map<String, String> = configQueryParams.get().generateParams(
                    lastUpdate,
                    refreshReason,
                )
                // Params and body are generated inside the block, so every run of it gets fresh
                // values built from the same lastUpdate and refreshReason.
                val postBodyData = postBody.get().generateBody()
                Loggers.getLogger().debug(
                    Markers.remoteConfig,
                    "Sending config request to $hostname (reason=${refreshReason ?: "none"})",
                )
                analytics.get().track(RequestStartEvent(environmentInfo.libraryVersion, hostname, config?.timeStamp))
                val response = api
                    .get()
                    .postConfig(
                        hostname = hostname,
                        params = queryParams,
                        body = postBodyData,
                    )

                // A non-2xx status becomes an HttpException, so it leaves the block as a thrown
                // exception like any transport failure.
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }

                // A successful response with no body is also treated as a failure, never as an
                // empty config.
                val responseBody = response.body() ?: throw HttpException(response)

                Loggers.getLogger().debug(Markers.remoteConfig, "Received raw config body for $hostname")
                // string() reads the whole response body into memory as text.
                responseBody.string()
            }
    }

    // Reports failed download attempts to analytics while the device is online.
    private inner class HostnameErrorHandler(
        private val config: ConfigRoot?,
    ) : Function3<Int, String, Exception, Unit> {
        override fun invoke(
            attempt: Int,
            hostnameProvider: String,
            e: Exception,
        ) {
            Loggers.getLogger().debug(
                Markers.remoteConfig,
                "Request to $hostnameProvider failed (attempt=$attempt)",
            )
            if (connectivityObserver.isConnected()) {
                val analytics = analytics.get()
                // Each failure produces two events: a summary carrying the config timestamp and a
                // details event without it.
                analytics.track(RequestDownloadErrorEvent(environmentInfo.libraryVersion, hostnameProvider, e, config?.timeStamp))
                analytics.track(RequestDownloadErrorDetailsEvent(environmentInfo.libraryVersion, hostnameProvider, e))
            }
        }
    }
}
