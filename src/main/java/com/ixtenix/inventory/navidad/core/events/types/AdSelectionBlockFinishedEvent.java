/*
 * Builds the NAVIDAD_DEBUG event for the end of one selection block. selectorStartEventId fills
 * the slot where request-based events put their request id, and it is also packed into the data.
 * The block index is already a Long and passes unchanged, and the additional info comes from
 * results.getReason(), so results must not be null.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterResults;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdSelectionBlockFinishedEvent extends AdEvent {

    public AdSelectionBlockFinishedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String selectorStartEventId,
            Long blockIndex,
            AdAdapterResults results,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTION_BLOCK_FINISHED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                blockIndex,
                results.getReason(),
                adEventFactory.createBlockFinishedData(selectorStartEventId),
                elapsedTimeMs,
                true
        );
    }
}
