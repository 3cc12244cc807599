package com.ixtenix.inventory.navidad.adapters.rtb.communication

import ads.errors.AdLoadFailure
import ads.json.MoshiHolder
import ads.rtb.RtbStep
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.AdRequestState
import com.ixtenix.inventory.navidad.core.common.GoogleBiddingState

/**
 * Runs one RTB bid request: the step fills the client request, the payload's server request is
 * merged over it, and the fetcher posts the JSON to the auction endpoints.
 */
class RtbCommunicator(val appServices: AppServices? = null) : RtbAdapterCreator {

    override fun createAdapter(
        fetcher: RtbFetcher,
        step: RtbStep,
        payload: RtbAdapterPayload,
        selectionId: Long?
    ): FetchResult {
        val requestBody = runCatching { buildRequestBody(step, payload, selectionId) }
            .getOrElse {
                return FetchResult(AdLoadFailure(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, it.message))
            }
        // A payload without a server request gives no body, and no request is sent.
        return if (requestBody != null) {
            fetcher.fetch(requestBody)
        } else {
            FetchResult(AdLoadFailure(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, "Body for request is null."))
        }
    }

    fun buildRequestBody(step: RtbStep, payload: RtbAdapterPayload, selectionId: Long?): String? {
        val serverRequest = payload.openRtbRequest ?: return null
        val clientRequestBuilder = RtbRequestPayload.Builder().setTest(GoogleBiddingState.isTestMode)
        step.addRequestFields(clientRequestBuilder, selectionId)
        val rtbRequest = mergeRequests(clientRequestBuilder.build(), serverRequest)
        return MoshiHolder.moshi.toJson(RtbRequest::class.java, rtbRequest)
    }

    fun mergeRequests(clientRequest: RtbRequest, serverRequest: RtbRequest?): RtbRequest =
        AdRequestState.communicationClient.mergeRequest(clientRequest, serverRequest)
}
