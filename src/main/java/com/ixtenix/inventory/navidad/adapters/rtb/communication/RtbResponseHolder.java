package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import androidx.annotation.Nullable;

import adload.AdLoadError;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;

/**
 * Holds either a parsed response body or a load error. Each constructor sets only one of them and
 * leaves the other null.
 */
public class RtbResponseHolder {
    public AdLoadError bid;

    public RtbResponseBody body;

    public RtbResponseHolder(RtbResponseBody body) {
        this.body = body;
    }

    @Nullable
    public RtbResponseBody getBody() {
        return body;
    }

    @Nullable
    public AdLoadError getBid() {
        return bid;
    }

    public RtbResponseHolder(AdLoadError bid) {
        this.bid = bid;
    }
}
