/*
 * Builds the HB loader requested event in the NAVIDAD_HB group for a unit, request, selection
 * group and block. Only the loader id and its group id go into factory data; additional info and
 * elapsed time are null, and the final flag is true.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class HbLoaderRequestedEvent extends AdEvent {

    public HbLoaderRequestedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String hbLoaderId,
            Long hbLoaderGroupId,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.HB_LOADER_REQUESTED.getId(),
                AdEventGroupIds.NAVIDAD_HB.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                null,
                adEventFactory.createHbLoaderRequestedData(hbLoaderId, hbLoaderGroupId),
                null,
                true
        );
    }
}
