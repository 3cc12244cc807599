/*
 * Builds the NAVIDAD_DEBUG event for a selector starting, in two overloads. Both pack
 * selectorStartedId into selector data and leave the block index, additional info and elapsed time
 * null.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdSelectorStartedEvent extends AdEvent {

    /**
     * This four-argument form takes no start event id, so the request-id slot is null.
     */
    public AdSelectorStartedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String selectorStartedId,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTOR_STARTED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                null,
                adSelectionGroupId,
                null,
                null,
                adEventFactory.createSelectorData(
                        selectorStartedId
                ),
                null,
                true
        );
    }

    /**
     * In this five-argument form, selectorStartEventId, given right after the unit, fills the
     * request-id slot. Because it and selectorStartedId are both Strings, swapping them compiles
     * but puts each value in the other's place.
     */
    public AdSelectorStartedEvent(
            AdUnits unit,
            String selectorStartEventId,
            Long adSelectionGroupId,
            String selectorStartedId,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTOR_STARTED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                null,
                null,
                adEventFactory.createSelectorData(
                        selectorStartedId
                ),
                null,
                true
        );
    }
}
