package app.ads4;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

/**
 * onAdLoadResult reports both outcomes through isSuccess, while onAdLoaded carries no success
 * flag.
 */
public interface AdInventoryListener {
    void onAdLoaded(AdUnits adUnits, String reason);

    void onAdLoadResult(AdUnits adUnits, String reason, boolean isSuccess);

    void onAdClicked(AdUnits adUnits, String reason);

    void onAdClosed(AdUnits adUnits);

    void onAdError(AdUnits adUnits, String reason, String error);

    void onAdRewarded(AdUnits adUnits, String reason, Map<String, Object> args);
}
