/*
 * Callbacks through which an inventory reports ad events, keyed by ad unit and mostly by provider
 * id.
 */
package app.ads4;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

public interface AdInventoryListener {
    void onAdLoaded(AdUnits adUnits, String adProviderId);

    void onAdLoadResult(AdUnits adUnits, String adProviderId, boolean isSuccess);

    void onAdClicked(AdUnits adUnits, String adProviderId);

    /**
     * The close callback carries no provider id, unlike every other callback.
     */
    void onAdClosed(AdUnits adUnits);

    void onAdError(AdUnits adUnits, String adProviderId, String error);

    void onAdRewarded(AdUnits adUnits, String adProviderId, Map<String, Object> args);
}
