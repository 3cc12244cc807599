/*
 * Emits an AD_SELECTION_STARTED event in the DEFAULT group that carries only the ad unit id and
 * start time, with the other optional slots null.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId

class AdSelectionStartedEvent(adUnit: AdUnits, startTime: Long) : NewsEntry(
    AdEventId.AD_SELECTION_STARTED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    null,
    startTime,
    null,
    null,
    null,
    null,
    true
)
