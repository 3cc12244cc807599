/*
 * Builds the ad-shown reporting event in the NAVIDAD group and hands the superclass the unit id,
 * placement, priority, order number, adapters report, network data and show time. The last
 * superclass argument is true only when the unit's type is interstitial, rewarded or auto news.
 * The two constructors differ only in how the factory builds the network data.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;
import reporting.AdEventFactory;

public class AdShownEvent extends AdEvent {

    public AdShownEvent(AdUnits units, String placement, Long adUnitPriority, int orderNumber, String network, Long loadTime, Long showTime, AdEventFactory adEventFactory, String adaptersReport) {
        super(AdEventIds.AD_SHOWN.getId(), AdEventGroupIds.NAVIDAD.getId(),
                units.getId(), placement, adUnitPriority, (long) orderNumber, adaptersReport,
                adEventFactory.createNetworkData(network, loadTime),
                showTime, ((units.getType().isAnyOf(AdTypes.INTERSTITIAL, AdTypes.REWARDED, AdTypes.AUTO_NEWS))));
    }

    /**
     * Same as the constructor above, except that serverTimeout is added to the network data
     * through createNetworkDataWithTimeout.
     */
    public AdShownEvent(AdUnits units, String placement, Long adUnitPriority, int orderNumber, String network, Long loadTime, Long showTime, Integer serverTimeout, AdEventFactory adEventFactory, String adaptersReport) {
        super(AdEventIds.AD_SHOWN.getId(), AdEventGroupIds.NAVIDAD.getId(),
                units.getId(), placement, adUnitPriority, (long) orderNumber, adaptersReport,
                adEventFactory.createNetworkDataWithTimeout(network, loadTime, serverTimeout),
                showTime, ((units.getType().isAnyOf(AdTypes.INTERSTITIAL, AdTypes.REWARDED, AdTypes.AUTO_NEWS))));
    }
}
