/*
 * Builds an off-screen event in the NAVIDAD_DEBUG group that carries only the event id, the unit's
 * id and a true final flag. The request, selection, block, info, data and timing slots are all
 * null, so no factory is needed.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

public class AdOffScreenEvent extends AdEvent {
    public AdOffScreenEvent(AdUnits unit) {
        super(
                AdEventIds.AD_OFF_SCREEN.getId(),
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
