/*
 * Builds the selection-started event in the NAVIDAD group, holding only the unit id and the
 * selection group id. Every other super slot is null apart from the final flag, which is true.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

public class AdSelectionStartedEvent extends AdEvent {

    public AdSelectionStartedEvent(
            AdUnits unit,
            Long adSelectionGroupId
    ) {
        super(
                AdEventIds.AD_SELECTION_STARTED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                null,
                adSelectionGroupId,
                null,
                null,
                null,
                null,
                true
        );
    }
}
