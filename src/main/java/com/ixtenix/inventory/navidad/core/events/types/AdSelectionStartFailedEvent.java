/*
 * Builds the selection-start-failed event in the NAVIDAD group from just the unit, the selection
 * group id and additionalInfo. The request id, block index, event data and elapsed time are null
 * and the final flag is true, so no AdEventFactory is involved.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

public class AdSelectionStartFailedEvent extends AdEvent {

    public AdSelectionStartFailedEvent(
            AdUnits unit,
            Long adSelectionGroupId,
            String additionalInfo
    ) {
        super(
                AdEventIds.AD_SELECTION_START_FAILED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                null,
                adSelectionGroupId,
                null,
                additionalInfo,
                null,
                null,
                true
        );
    }
}
