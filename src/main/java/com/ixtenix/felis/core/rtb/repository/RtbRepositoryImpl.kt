/*
 * Sends a real-time bidding request for an ad unit and turns the outcome into an RtbResponse that
 * holds either ad data or an error. The entry point composes the request body on the network
 * dispatcher. The body-based method then checks that the ad unit is in the config and has service
 * URLs, and posts through a service-discovery executor that retries with backoff using
 * connectivity state. The string reply is parsed into response body data, and the failure cases
 * (parse errors, empty seat bids, HTTP 204 and other failures) each map to their own error reason.
 */
package com.ixtenix.felis.core.rtb.repository

import app.rtb.RtbResponse
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.Task
import com.ixtenix.felis.core.networking.client.executeInternal
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.rtb.api.RtbApi
import com.ixtenix.felis.core.rtb.api.RtbBodyComposer
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.dto.RtbError
import com.ixtenix.felis.core.rtb.dto.RtbErrorReason
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy
import util.lanvitec.getItemsForUnit
import logging.CrossPromoLogger

/**
 * The API is wrapped in dagger Lazy, so it is only created when the request lambda first calls
 * get().
 */
internal class RtbRepositoryImpl(
    private val httpClient: FelisHttpClient,
    private val networkDispatcher: CoroutineDispatcher,
    private val config: Config,
    private val composer: RtbBodyComposer,
    private val rtbService: Lazy<RtbApi>,
    private val jsonParser: JsonParser,
    private val serviceDiscovery: ServiceDiscovery2,
    private val connectivityObserver: ConnectivityObserver,
) : RtbRepository {

    override suspend fun triggerRequest(
        adUnit: LanviTecAdUnit,
        requestData: RtbBodyData?,
        adNetwork: String?,
    ): RtbResponse = withContext(networkDispatcher) {
        // Composition and the whole request run inside withContext, so both execute on
        // networkDispatcher rather than the caller's dispatcher.
        val data = composer.compose(requestData, adUnit.id, adNetwork)
        triggerRequestWithBody(adUnit, data)
    }

    /**
     * This method does not switch dispatchers itself, so callers that skip triggerRequest run it
     * on their own context.
     */
    suspend fun triggerRequestWithBody(
        unit: LanviTecAdUnit,
        data: RtbBodyData,
    ): RtbResponse {
        val lanviTecConfig = config.getLanviTec()
        // The result is null both when the config has no LanviTec section and when no configured
        // unit matches the id. It serves only as an existence check.
        val adUnit = lanviTecConfig?.adUnits?.find { it.id == unit.id }
        // This runs before the existence check, so it happens even when an error response is
        // returned below.
        composer.applyLanviTecOverrides(data, unit.id)

        if (adUnit == null) {
            val errorMessage = "RTB adUnit not found for id '${unit.id}'"
            CrossPromoLogger.getLogger()
            return RtbResponse(
                error = RtbError(
                    reason = RtbErrorReason.SDK_INVALID_REQUEST.value,
                    message = errorMessage
                )
            )
        }

        val urls = config.getServiceUrls()
        // An empty list means there is no endpoint to post to, so the request is rejected before
        // any network call.
        val items = unit.getItemsForUnit(urls)
        if (items.isEmpty()) {
            val message = "RTB base URL list was not provided for adUnit '${unit.id}'"
            CrossPromoLogger.getLogger()
            return RtbResponse(
                error = RtbError(
                    reason = RtbErrorReason.SDK_INVALID_REQUEST.value,
                    message = message
                )
            )
        }

        // runCatching turns any exception thrown by the executor, including the Task.TaskException
        // from executeInternal, into a failure result for the fold below.
        val response = runCatching {
            serviceDiscovery.createExecutor(items).tryWithBackoff(
                connectivityObserver,
                null
            ) { url ->
                rtbService.get().postRequest(url, data).executeInternal(
                    httpClient,
                    String::class.java
                )
            }.second
        }

        return response.fold(
            onSuccess = { success ->
                val responseBody = try {
                    // On success the value is the raw response string taken from the pair's second
                    // component.
                    jsonParser.fromJson(RtbResponseBodyData::class.java, success)
                } catch (ex: JsonParser.JsonException) {
                    CrossPromoLogger.getLogger()
                    ex.toString()
                    null
                }
                if (responseBody != null) {
                    // A parsed reply with no seat bids is reported as NO_FILL, even though the
                    // HTTP call succeeded.
                    if (responseBody.seatBid.isEmpty()) {
                        RtbResponse(
                            error = RtbError(
                                reason = RtbErrorReason.NO_FILL.value,
                                message = "RTB response success, but seatbid is empty."
                            )
                        )
                    } else {
                        RtbResponse(adData = responseBody)
                    }
                } else {
                    // A null body here means parsing threw JsonParser.JsonException, so the reason
                    // is OTHER rather than a network error.
                    RtbResponse(
                        error = RtbError(
                            reason = RtbErrorReason.OTHER.value,
                            message = "Http returned correct response, but JSON parsing failed."
                        )
                    )
                }
            },
            onFailure = { failure ->
                val taskException = failure as? Task.TaskException
                val httpStatusCode = taskException?.httpStatusCode
                when (httpStatusCode) {
                    // The status code is only known when the failure is a Task.TaskException. For
                    // example, a TaskException with code 204 gives NO_FILL with 204 attached. A
                    // code of 500, or any other exception type (code null), gives
                    // SDK_NETWORK_ERROR.
                    204 -> RtbResponse(
                        error = RtbError(
                            reason = RtbErrorReason.NO_FILL.value,
                            message = "Http response code: 204 - no content.",
                            httpStatusCode = httpStatusCode
                        )
                    )

                    else -> RtbResponse(
                        error = RtbError(
                            reason = RtbErrorReason.SDK_NETWORK_ERROR.value,
                            message = failure.message ?: "Network error",
                            httpStatusCode = httpStatusCode
                        )
                    )
                }

            }
        )
    }
}
