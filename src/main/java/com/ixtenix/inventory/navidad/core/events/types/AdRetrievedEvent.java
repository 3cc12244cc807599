/*
 * Builds the ad-retrieved event in the NAVIDAD group for a unit, request, selection group and
 * block, passing additionalInfo and elapsedTimeMs straight into their super slots. Only the
 * mediation network id and event group id go into the event data, through the same network-data
 * builder that AdShownCallbackEvent uses.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdRetrievedEvent extends AdEvent {

    public AdRetrievedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String additionalInfo,
            String mediationNetworkId,
            Long adEventGroupId,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory
    ) {
        super(
                AdEventIds.AD_RETRIEVED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                additionalInfo,
                adEventFactory.createAdNetworkData(
                        mediationNetworkId,
                        adEventGroupId
                ),
                elapsedTimeMs,
                true
        );
    }
}
