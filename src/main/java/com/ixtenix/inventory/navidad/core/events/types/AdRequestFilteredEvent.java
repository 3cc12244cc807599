/*
 * Builds the request-filtered event in the NAVIDAD_DEBUG group. additionalInfo is passed as given,
 * and the network id and elapsed time go into the filtered data built by AdEventFactory rather
 * than into the timing slot, which stays null.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdRequestFilteredEvent extends AdEvent {

    public AdRequestFilteredEvent(
            AdUnits unit,
            String requestId,
            Long selectionGroupRequestId,
            int blockIndex,
            String additionalInfo,
            String mediationNetworkId,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory
    ) {
        // A negative blockIndex becomes a null block index instead of a negative number: -1 yields
        // null and 0 yields 0L. The conditional's type is Long, so the null is passed on without
        // unboxing.
        super(
                AdEventIds.AD_REQUEST_FILTERED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                requestId,
                selectionGroupRequestId,
                blockIndex >= 0 ? (long) blockIndex : null,
                additionalInfo,
                adEventFactory.createRequestFilteredData(
                        mediationNetworkId,
                        elapsedTimeMs
                ),
                null,
                true
        );
    }
}
