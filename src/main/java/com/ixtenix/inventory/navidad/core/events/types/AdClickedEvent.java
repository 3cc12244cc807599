/*
 * Builds the ad-clicked event in the NAVIDAD group for one ad unit, tied to a request id, a
 * selection group id and a block index widened from int to long. AdEventFactory packs the click id
 * and its group id into the event data; additional info is null and the final super flag is true.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdClickedEvent extends AdEvent {

    public AdClickedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String adClickedId,
            Long adClickedGroupId,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_CLICKED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                null,
                adEventFactory.createAdClickedData(adClickedId, adClickedGroupId),
                elapsedTimeMs,
                true
        );
    }
}
