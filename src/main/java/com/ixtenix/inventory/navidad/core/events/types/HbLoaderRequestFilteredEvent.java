/*
 * Builds the HB loader request-filtered event in the NAVIDAD_DEBUG group rather than NAVIDAD_HB,
 * where the other HB loader events go. additionalInfo passes through, the network id and elapsed
 * time go into the filtered data, and the timing slot itself is null. Unlike
 * AdRequestFilteredEvent, a negative blockIndex is kept as a negative long.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class HbLoaderRequestFilteredEvent extends AdEvent {
    public HbLoaderRequestFilteredEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            String additionalInfo,
            String mediationNetworkId,
            Long elapsedTimeMs,
            int blockIndex,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.HB_LOADER_REQUEST_FILTERED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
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
