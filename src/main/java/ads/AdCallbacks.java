/*
 * Callbacks that report an ad's lifecycle per ad unit and provider id: the request, the load
 * result, a failure, a reward with extras, other events with a reason, and closing. Each one is
 * marked for the UI thread.
 */
package ads;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

public interface AdCallbacks {

    @UiThread
    void onAdClosed(AdUnits adUnits);

    @UiThread
    void onAdEvent(AdUnits adUnits, String adProviderId, String reason);

    @UiThread
    void onAdFailed(AdUnits adUnits, String adProviderId);

    @UiThread
    void onAdLoaded(AdUnits adUnits, String adProviderId, boolean success);

    @UiThread
    void onAdRequested(AdUnits adUnits, String adProviderId);

    @UiThread
    void onAdReward(AdUnits adUnits, String adProviderId, Map<String, String> extras);
}
