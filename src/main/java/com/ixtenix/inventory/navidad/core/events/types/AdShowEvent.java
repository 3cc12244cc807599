/*
 * Builds the show event in the NAVIDAD group from the unit id alone. The request, selection,
 * block, info, data and timing slots are null and the final flag is true.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

public class AdShowEvent extends AdEvent {
    public AdShowEvent(AdUnits unit) {
        super(
                AdEventIds.AD_SHOW.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                null,
                null,
                null,
                null,
                null,
                null,
                true
        );
    }
}
