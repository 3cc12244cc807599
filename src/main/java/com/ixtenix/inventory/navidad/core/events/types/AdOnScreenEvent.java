/*
 * Builds the on-screen event in the NAVIDAD_DEBUG group from the unit id alone. Every other super
 * slot is null except the final flag, which is true, so the event links to no request or
 * selection.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

public class AdOnScreenEvent extends AdEvent {
    public AdOnScreenEvent(AdUnits unit) {
        super(
                AdEventIds.AD_ON_SCREEN.getId(),
                AdEventGroupIds.NAVIDAD_DEBUG.getId(),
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
