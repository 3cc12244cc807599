/*
 * Carries the result of a bid request as either a response body or an AdLoadError; each
 * constructor sets only its own field, so the other one stays null.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import androidx.annotation.Nullable;

import adload.AdLoadError;

import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData;

public class RtbResponseHolder {
    public AdLoadError bid;

    public RtbResponseBodyData body;

    public RtbResponseHolder(RtbResponseBodyData body) {
        this.body = body;
    }

    @Nullable
    public RtbResponseBodyData getBody() {
        return body;
    }

    /**
     * Returns null when the holder was built from a response body.
     */
    @Nullable
    public AdLoadError getBid() {
        return bid;
    }

    public RtbResponseHolder(AdLoadError bid) {
        this.bid = bid;
    }
}
