package ads;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

public interface AdCallbacks {

    @UiThread
    void onAdClosed(AdUnits adUnits);

    @UiThread
    void onAdEvent(AdUnits adUnits, String str, String str2);

    @UiThread
    void onAdFailed(AdUnits adUnits, String str);

    @UiThread
    void onAdLoaded(AdUnits adUnits, String str, boolean z);

    @UiThread
    void onAdRequested(AdUnits adUnits, String str);

    @UiThread
    void onAdReward(AdUnits adUnits, String str, Map<String, String> map);
}
