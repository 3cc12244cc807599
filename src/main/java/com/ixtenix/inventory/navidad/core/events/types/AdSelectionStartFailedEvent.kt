/*
 * Emits an AD_SELECTION_START_FAILED event in the DEFAULT group with the ad unit id, start time
 * and failure reason. The reason goes in the slot AdInfoEvent fills with its revenue value.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId

class AdSelectionStartFailedEvent(adUnit: AdUnits, startTime: Long, failReason: String) : NewsEntry(
    AdEventId.AD_SELECTION_START_FAILED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    null,
    startTime,
    null,
    failReason,
    null,
    null,
    true
)
