/*
 * Builds the ad-requested event in the NAVIDAD group for one network request within a selection
 * group and block, with no additional info and a null timing slot. AdEventFactory packs the
 * network id, event group id, timeout flag, currency, bid floor, network version, segment, request
 * timeout and target price into the event data.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdRequestedEvent extends AdEvent {

    public AdRequestedEvent(
            AdUnits unit,
            String requestId,
            Long selectionGroupRequestId,
            int blockIndex,
            String mediationNetworkId,
            Long adEventGroupId,
            Boolean considerAsTimeout,
            String currency,
            Double bidFloor,
            AdEventFactory adEventFactory,
            String mediationNetworkVersion,
            String segment,
            Double requestTimeout,
            Double targetPrice
    ) {
        // The data arguments follow the constructor's own order, with adEventFactory left out.
        super(
                AdEventIds.AD_REQUESTED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                selectionGroupRequestId,
                (long) blockIndex,
                null,
                adEventFactory.createAdRequestedData(
                        mediationNetworkId,
                        adEventGroupId,
                        considerAsTimeout,
                        currency,
                        bidFloor,
                        mediationNetworkVersion,
                        segment,
                        requestTimeout,
                        targetPrice
                ),
                null,
                true
        );
    }
}
