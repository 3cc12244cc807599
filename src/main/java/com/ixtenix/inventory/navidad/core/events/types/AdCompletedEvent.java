/*
 * Builds the ad-completed event in the NAVIDAD group for an ad unit, carrying the request id,
 * selection group id and a block index widened from int to long. AdEventFactory packs the
 * completed id and its group id into the event data; additional info is null, and elapsedTimeMs
 * passes straight into the timing slot.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdCompletedEvent extends AdEvent {
    public AdCompletedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String adCompletedId,
            Long adCompletedGroupId,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_COMPLETED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                null,
                adEventFactory.createAdCompletedData(adCompletedId, adCompletedGroupId),
                elapsedTimeMs,
                true
        );
    }
}
