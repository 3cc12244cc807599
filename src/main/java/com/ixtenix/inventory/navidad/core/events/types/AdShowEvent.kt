/*
 * Emits an AD_SHOW event in the DEFAULT group that carries just the ad unit id, with every other
 * optional slot null.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId

class AdShowEvent(adUnit: AdUnits) : NewsEntry(
    AdEventId.AD_SHOW.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    null,
    null,
    null,
    null,
    null,
    null,
    true
)
