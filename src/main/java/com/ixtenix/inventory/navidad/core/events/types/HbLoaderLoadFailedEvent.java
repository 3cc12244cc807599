/*
 * Builds the HB loader load-failed event in the NAVIDAD_HB group for a unit, request, selection
 * group and block. Its details come from the AdLoadError: the result's reason becomes the
 * additional info, and the code, message and details go into factory data alongside the loader id
 * and group id, followed by a trailing null.
 */
package com.ixtenix.inventory.navidad.core.events.types;

import ad.request.AdEvent;

import loaderror.AdLoadError;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.events.AdEventGroupIds;
import com.ixtenix.inventory.navidad.core.events.AdEventIds;

import eventdata.AdEventFactory;

public class HbLoaderLoadFailedEvent extends AdEvent {
    public HbLoaderLoadFailedEvent(
            AdUnits unit,
            String requestId,
            Long adSelectionGroupId,
            int blockIndex,
            String hbLoaderId,
            Long hbLoaderGroupId,
            Long elapsedTimeMs,
            AdEventFactory adEventFactory,
            AdLoadError error
    ) {
        // error and error.getResult() must both be non-null, since both are dereferenced while the
        // super arguments are evaluated.
        super(
                AdEventIds.HB_LOADER_LOAD_FAILED.getId(),
                AdEventGroupIds.NAVIDAD_HB.getId(),
                unit.getId(),
                requestId,
                adSelectionGroupId,
                (long) blockIndex,
                error.getResult().getReason(),
                adEventFactory.createHbLoaderLoadFailedData(
                        hbLoaderId,
                        hbLoaderGroupId,
                        error.getCode(),
                        error.getMessage(),
                        error.getDetails(),
                        null
                ),
                elapsedTimeMs,
                true
        );
    }
}
