/*
 * Builds a bid request body from an adapter payload and sends it through the given fetcher.
 * createAdapter calls buildRequestBody, which fills a client-side builder and merges it with the
 * payload's OpenRTB request through the shared GoogleBiddingState singleton, then serializes the
 * result. A null body or an IOException stops the call before the fetcher is used and yields a
 * result carrying an SDK internal error.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.common.GoogleBiddingState;

import errors.AdLoadError;

import json.JsonMapper;

import logging.Logger;

import request.RtbRequestPopulator;

import java.io.IOException;

public class RtbAdapterFactoryImpl implements RtbAdapterFactory {

    public AppServices config;

    public RtbAdapterFactoryImpl(AppServices config) {
        this.config = config;
    }

    @Override
    public RtbFetchResult createAdapter(RtbFetcher rtbFetcher, RtbRequestPopulator requestPopulator, RtbAdapterPayload adapterPayload, Long selectionId) {
        // Create request body.
        String requestBody;
        try {
            requestBody = buildRequestBody(requestPopulator, adapterPayload, selectionId);
        } catch (IOException ioException) {
            Logger.getInstance().error("HB call failed.", ioException);
            // IOExceptions from building or serializing become an error result here instead of
            // propagating, and the exception message is passed on as the error text.
            return new RtbFetchResult(new AdLoadError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, ioException.getMessage()));
        }

        // Validate body and make request.
        if (requestBody != null) {
            return rtbFetcher.fetchRtbResponse(requestBody);
        } else {
            // Reached when buildRequestBody returns null, for example when the payload has no
            // OpenRTB request.
            Logger.getInstance().warn("HB call failed, body for request is null.");
            return new RtbFetchResult(new AdLoadError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, "Body for request is null."));
        }
    }

    public final String buildRequestBody(RtbRequestPopulator requestPopulator,
                                         RtbAdapterPayload adapterPayload,
                                         Long selectionId) throws IOException {
        // With no OpenRTB request in the payload there is nothing to merge, so null is returned
        // and no builder is made.
        if (adapterPayload.getOpenRtbRequest() == null) {
            return null;
        } else {
            RtbRequestPayload$Builder clientRequestBuilder = new RtbRequestPayload$Builder();
            GoogleBiddingState biddingState = GoogleBiddingState.INSTANCE;
            // The test flag comes from the global bidding state and is set before the populator
            // adds the selection-specific fields.
            clientRequestBuilder.setTest(biddingState.isTestRequest());
            requestPopulator.populateRequest(clientRequestBuilder, selectionId);

            RtbRequest serverRequest;
            if (adapterPayload.getOpenRtbRequest() != null) {
                serverRequest = adapterPayload.getOpenRtbRequest();
            } else {
                try {
                    serverRequest = JsonMapper.INSTANCE.getObjectMapper().readValue(RtbRequest.class, adapterPayload.getOpenRtbRequest());
                } catch (IOException ioException) {
                    Logger.getInstance().warn(ioException.getMessage());
                    return null;
                }
            }

            if (serverRequest == null) {
                return null;
            }

            // The communicator combines the client-built request with the server request from the
            // payload into the single request that gets serialized.
            RtbRequest rtbRequest = biddingState.getCommunicator().mergeRequests(clientRequestBuilder.getRequest(), serverRequest);

            return RequestSerializer.serialize(rtbRequest);
        }
    }

}
