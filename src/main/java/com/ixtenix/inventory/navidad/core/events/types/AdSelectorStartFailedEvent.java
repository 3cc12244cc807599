/*
 * Builds the NAVIDAD_DEBUG event for a selector that failed to start, in two overloads. Both carry
 * additionalInfo, leave the block index and elapsed time null, and pack selectorStartedId into the
 * start-failed data built by AdEventFactory.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdSelectorStartFailedEvent extends AdEvent {

    /**
     * This five-argument form has no selector start event id, so the request-id slot of super is
     * null.
     */
    public AdSelectorStartFailedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String selectorStartedId,
            String additionalInfo,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTOR_START_FAILED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                null,
                adSelectionGroupId,
                null,
                additionalInfo,
                adEventFactory.createSelectorStartFailedData(
                        selectorStartedId
                ),
                null,
                true
        );
    }

    /**
     * This six-argument form takes selectorStartEventId right after the unit and puts it in the
     * request-id slot. Several String parameters sit close together, and swapping
     * selectorStartEventId with selectorStartedId would still compile, so callers must keep the
     * order.
     */
    public AdSelectorStartFailedEvent(
            AdUnits unit,
            String selectorStartEventId,
            Long adSelectionGroupId,
            String selectorStartedId,
            String additionalInfo,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTOR_START_FAILED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                null,
                additionalInfo,
                adEventFactory.createSelectorStartFailedData(
                        selectorStartedId
                ),
                null,
                true
        );
    }
}
