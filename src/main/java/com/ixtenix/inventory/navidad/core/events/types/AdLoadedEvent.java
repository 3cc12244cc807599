/*
 * Builds the ad-loaded event in the NAVIDAD group, keyed by unit, request id, selection group
 * request id and block index. AdEventFactory packs the network id, event group id, price, bid
 * floor, currency, segment, loader class, network name and placement name into the data;
 * additional info is null.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdLoadedEvent extends AdEvent {

    public AdLoadedEvent(
            AdUnits unit,
            String requestId,
            Long selectionGroupRequestId,
            int blockIndex,
            String mediationNetworkId,
            Long adEventGroupId,
            Long elapsedTime,
            String segment,
            Double price,
            Double bidFloor,
            String currency,
            String adLoaderClass,
            String mediationNetworkName,
            String placementName,
            AdEventFactory adEventFactory
    ) {
        // The factory receives price and bid floor before currency and segment, which is not the
        // constructor's order, so keep the two lists matched by name. elapsedTime fills the timing
        // slot.
        super(
                AdEventIds.AD_LOADED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                selectionGroupRequestId,
                (long) blockIndex,
                null,
                adEventFactory.createAdLoadedData(
                        mediationNetworkId,
                        adEventGroupId,
                        price,
                        bidFloor,
                        currency,
                        segment,
                        adLoaderClass,
                        mediationNetworkName,
                        placementName
                ),
                elapsedTime,
                true
        );
    }
}
