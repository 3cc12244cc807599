/*
 * Builds the ad-dismissed event in the NAVIDAD group, folding the mediation network id, elapsed
 * time, reporting flag and both shown times into event data built by AdEventFactory.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdDismissedEvent extends AdEvent {

    public AdDismissedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String mediationNetworkId,
            Long elapsedTimeMs,
            Long adShownTimeMs,
            Long adShownElapsedTimeMs,
            AdEventFactory adEventFactory,
            Boolean reportingEnabled
    ) {
        // Here the timing slot of super receives adShownTimeMs, while elapsedTimeMs only reaches
        // the event data. The final flag depends on the unit type: it is false for INTERSTITIAL or
        // REWARDED units and true for every other type, for example a banner unit.
        super(
                AdEventIds.AD_DISMISSED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                null,
                adEventFactory.createAdDismissedData(
                        mediationNetworkId,
                        elapsedTimeMs,
                        reportingEnabled,
                        null,
                        adShownTimeMs,
                        adShownElapsedTimeMs
                ),
                adShownTimeMs,
                unit.getType() != AdTypes.INTERSTITIAL && unit.getType() != AdTypes.REWARDED
        );
    }
}
