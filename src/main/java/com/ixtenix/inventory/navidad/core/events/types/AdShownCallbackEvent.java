/*
 * Builds the shown-callback event in the NAVIDAD group. It packs the callback id and its group id
 * with the network-data builder and passes additionalInfo and elapsedTimeMs straight through.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdShownCallbackEvent extends AdEvent {

    public AdShownCallbackEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String adShownCallbackId,
            Long adShownCallbackGroupId,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory,
            String additionalInfo
    ) {
        // The final flag is true only for BANNER, MREC and NATIVE unit types, so an INTERSTITIAL
        // or REWARDED unit yields false. unit.getType() must be non-null, since isAnyOf is called
        // on it.
        super(
                AdEventIds.AD_SHOWN_CALLBACK.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                additionalInfo,
                adEventFactory.createAdNetworkData(adShownCallbackId, adShownCallbackGroupId),
                elapsedTimeMs,
                unit.getType().isAnyOf(AdTypes.BANNER, AdTypes.MREC, AdTypes.NATIVE)
        );
    }
}
