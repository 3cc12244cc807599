/*
 * Builds the NAVIDAD_DEBUG event marking a selector's end, in two forms that differ only in
 * timing. Both put selectorStartEventId in the request-id slot and also into the selector-finished
 * data built by AdEventFactory. Both pass additionalInfo through and leave the block index null.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdSelectorFinishedEvent extends AdEvent {

    /**
     * This five-argument form takes no elapsed time, so the timing slot of super is null.
     */
    public AdSelectorFinishedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String additionalInfo,
            String selectorStartEventId,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTOR_FINISHED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                null,
                additionalInfo,
                adEventFactory.createSelectorFinishedData(
                        selectorStartEventId
                ),
                null,
                true
        );
    }


    /**
     * This six-argument form passes elapsedTimeMs into the timing slot. The overload that runs is
     * chosen by argument count alone, five versus six.
     */
    public AdSelectorFinishedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String additionalInfo,
            String selectorStartEventId,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTOR_FINISHED.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                null,
                additionalInfo,
                adEventFactory.createSelectorFinishedData(
                        selectorStartEventId
                ),
                elapsedTimeMs,
                true
        );
    }

}
