/*
 * Builds the NAVIDAD_DEBUG event for a stopped selector. selectorStartEventId goes both into the
 * request-id slot and into the selector-stopped data built by AdEventFactory. additionalInfo is
 * passed through, the block index and elapsed time are null, and the final flag is true.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdSelectorStoppedEvent extends AdEvent {

    public AdSelectorStoppedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String additionalInfo,
            String selectorStartEventId,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTOR_STOPPED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                null,
                additionalInfo,
                adEventFactory.createSelectorStoppedData(
                        selectorStartEventId
                ),
                null,
                true
        );
    }
}
