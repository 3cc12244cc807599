/*
 * Builds the NAVIDAD_DEBUG event for the start of a selection block, keyed by unit, selection
 * group id and a Long block index used without conversion. selectorStartEventId fills the
 * request-id slot, while the separate selectorStartedId is what goes into the selector data.
 * Additional info and elapsed time are null.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdSelectionBlockStartedEvent extends AdEvent {

    public AdSelectionBlockStartedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String selectorStartedId,
            String selectorStartEventId,
            Long blockIndex,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTION_BLOCK_STARTED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                blockIndex,
                null,
                adEventFactory.createSelectorData(
                        selectorStartedId
                ),
                null,
                true
        );
    }
}
