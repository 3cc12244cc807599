/*
 * Builds the show-failed event in the NAVIDAD group for a unit, request, selection group and
 * block, with additionalInfo in its own slot and elapsedTimeMs in the timing slot. AdEventFactory
 * packs the failed id, its group id and the message into the event data. In this constructor,
 * blockIndex comes after those ids rather than before them.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdShowFailedEvent extends AdEvent {

    public AdShowFailedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            String additionalInfo,
            String adShowFailedId,
            Long adShowFailedGroupId,
            int blockIndex,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory,
            String message
    ) {
        super(
                AdEventIds.AD_SHOW_FAILED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                additionalInfo,
                adEventFactory.createAdShowFailedData(adShowFailedId,
                        adShowFailedGroupId,
                        message
                ),
                elapsedTimeMs,
                true
        );
    }
}
