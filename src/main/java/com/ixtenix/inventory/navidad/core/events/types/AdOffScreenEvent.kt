/*
 * Emits an AD_OFF_SCREEN event in the DEBUG group that carries only the ad unit id, with null in
 * every other optional slot.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId

class AdOffScreenEvent(adUnit: AdUnits) : NewsEntry(
    AdEventId.AD_OFF_SCREEN.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    null,
    null,
    null,
    null,
    null,
    null,
    true
)
