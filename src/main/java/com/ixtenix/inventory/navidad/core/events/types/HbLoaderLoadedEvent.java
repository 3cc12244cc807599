/*
 * Builds the HB loader loaded event in the NAVIDAD_HB group for a unit, request, selection group
 * and block, with no additional info. The loader id, group id, cached bids map, network version
 * and cached bids JSON all go to AdEventFactory, so the bids arrive in two forms, a map and a JSON
 * string, as the caller supplies them.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import java.util.Map;

import eventdata.AdEventFactory;

public class HbLoaderLoadedEvent extends AdEvent {

    public HbLoaderLoadedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String hbLoaderId,
            Long hbLoaderGroupId,
            Long elapsedTimeMs,
            Map<String, String> cachedBids,
            AdEventFactory adEventFactory,
            String mediationNetworkVersion,
            String cachedBidsJson
    ) {
        super(
                AdEventIds.HB_LOADER_LOADED.getId(),
                AdEventGroupIds.NAVIDAD_HB.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                null,
                adEventFactory.createHbLoaderLoadedData(
                        hbLoaderId,
                        hbLoaderGroupId,
                        cachedBids,
                        mediationNetworkVersion,
                        cachedBidsJson
                ),
                elapsedTimeMs,
                true
        );
    }
}
