/*
 * Defines the contract each network adapter in this package follows: load a slot, report
 * readiness, send an auction-win notice and release resources. Results come back through
 * NativeAdListener.
 */
package ad.wangmai;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class BaseNativeAdapter {

    public interface NativeAdListener {

        /**
         * The extra argument carries the ad's eCPM as a double in the adapters shown here.
         */
        void onNativeAdLoadSuccess(List<? extends WMCustomNativeAdData> customNativeAdDataList, Object extra);

        void onNativeAdFailToLoad(WMAdapterError error);
    }

    public abstract void load(String adSlot, Map<String, Object> localExtra, Map<String, Object> versionParam);

    public abstract boolean isAdReady();

    public abstract void notifyWin(double winnerPrice);

    public abstract void destroy();
}
