/*
 * Declares one operation that turns a fetcher, a request populator, an adapter payload and a
 * selection id into an RtbFetchResult.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import request.RtbRequestPopulator;

public interface RtbAdapterFactory {
    RtbFetchResult createAdapter(RtbFetcher rtbFetcher, RtbRequestPopulator requestPopulator, RtbAdapterPayload adapterPayload, Long selectionId);
}
