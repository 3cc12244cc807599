/*
 * Builds the ad-load-failed event in the NAVIDAD group for one request inside a selection group
 * and block. The free-text additionalInfo travels in its own slot. The network id and versions,
 * currency, segment, price, loader class, cached bids JSON and mediation name and version are
 * packed into event data by AdEventFactory.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class AdLoadFailedEvent extends AdEvent {

    public AdLoadFailedEvent(
            AdUnits unit,
            String requestId,
            Long selectionGroupRequestId,
            int blockIndex,
            String additionalInfo,
            String mediationNetworkId,
            Long adEventGroupId,
            Long elapsedTimeMs,
            Double price,
            AdEventFactory adEventFactory,
            String mediationNetworkVersion,
            String currency,
            String segment,
            String adLoaderClass,
            String cachedBidsJson,
            String mediationName,
            String mediationVersion
    ) {
        // The factory takes its arguments in a different order from this constructor: price moves
        // after segment, and mediationNetworkVersion comes right after the event group id. Any
        // change to either list must keep the values matched by meaning, not by position.
        super(
                AdEventIds.AD_LOAD_FAILED.getId(),
                AdEventGroupIds.NAVIDAD.getId(),
                unit.getId(),
                requestId,
                selectionGroupRequestId,
                (long) blockIndex,
                additionalInfo,
                adEventFactory.createAdLoadFailedData(
                        mediationNetworkId,
                        adEventGroupId,
                        mediationNetworkVersion,
                        currency,
                        segment,
                        price,
                        adLoaderClass,
                        cachedBidsJson,
                        mediationName,
                        mediationVersion
                ),
                elapsedTimeMs,
                true
        );
    }
}
