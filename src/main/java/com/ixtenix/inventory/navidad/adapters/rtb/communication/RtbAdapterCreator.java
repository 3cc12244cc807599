/*
 * Factory contract that turns a fetcher, an RTB step, the payload and an optional selection id
 * into a FetchResult for the auction.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import ads.rtb.RtbStep;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

public interface RtbAdapterCreator {

    public FetchResult createAdapter(
            final RtbFetcher fetcher,
            final RtbStep step,
            final RtbAdapterPayload payload,
            final Long selectionId
    );
}
