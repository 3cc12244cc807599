/*
 * Builds the selection-finished event in the NAVIDAD group with a null block index.
 * selectorStartEventId fills the request-id slot and startEventId goes into the selector data. The
 * reason from results becomes the additional info, so results must be non-null before the super
 * call can run.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdSelectionFinishedEvent extends AdEvent {

    public AdSelectionFinishedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String startEventId,
            String selectorStartEventId,
            AdSelectorResults results,
            Long elapsedTime,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_SELECTION_FINISHED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                selectorStartEventId,
                adSelectionGroupId,
                null,
                results.getReason(),
                adEventFactory.createSelectorData(
                        startEventId
                ),
                elapsedTime,
                true
        );
    }
}
