/*
 * Tracks a banner ad's result and moves it between displayed, ending and completed states by
 * comparing a time against two thresholds read from its BannerAdAdapter.
 */
package ads.banner;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import storage.AdUnitResult;

public class BannerAdResultTracker extends AdUnitResult {

    public BannerAdResultTracker(BannerAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public void expire(long now) {
        timestamp = now;

        // Both thresholds are exclusive upper bounds. With a display threshold of 100 and an
        // ending threshold of 200, now = 50 gives DISPLAYED, 150 gives ENDING, and 200 or more
        // gives COMPLETED. If the ending threshold is at or below the display threshold, ENDING is
        // never reached.
        if (now < getDisplayThreshold()) {
            setState(AdUnitResultStates.DISPLAYED);

        } else if (now < getEndingThreshold()) {
            setState(AdUnitResultStates.ENDING);

        } else {
            setState(AdUnitResultStates.COMPLETED);
        }
    }

    public long getEndingThreshold() {
        // The cast holds as long as adapter still refers to the BannerAdAdapter given to the
        // constructor.
        return ((BannerAdAdapter) adapter).getEndingThreshold();
    }

    public long getDisplayThreshold() {
        return ((BannerAdAdapter) adapter).getDisplayThreshold();
    }
}
