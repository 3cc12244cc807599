/*
 * Records how long a banner result has been shown and forwards the result through the inherited
 * accept.
 */
package app.banner;

import app.ads.AdResultRecorder;

import logging.facade.Logger2;

import navidad.storage.AdUnitResult;
import navidad.storage.AdUnitResultStorage;

/**
 * Handles ad result calculations and forwards it to storage.
 */
public class BannerStorage extends AdResultRecorder {

    public BannerStorage(AdUnitResultStorage adUnitResultStorage) {
        super(adUnitResultStorage);
    }

    public void updateShownTime(AdUnitResult result, long millisShown) {
        // expire runs before accept, so the sink receives the result with its state already
        // updated for millisShown. The log reads that new state.
        result.expire(millisShown);
        this.accept(result);

        Logger2.instance().traceFormatted("Update shown time of {} with shownTime {} and new state {}.",
                result.getAdapter().getNetworkName(), millisShown, result.getState());
    }
}
