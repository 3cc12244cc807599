/*
 * Adapts an Octopus RewardVideoAd to the WindMill custom reward adapter. loadAd reads the
 * placement id from the server extras, builds the ad with a listener that turns Octopus callbacks
 * into WindMill callbacks, and starts the load. showAd plays the ad only when isReady confirms
 * that it exists and is valid. One ad field is shared by loading, showing, bidding notification,
 * the request-id extra and destroyAd, which releases and clears it. Load and show failures,
 * including thrown exceptions, are reported through callbacks and not thrown.
 */
package com.velrilio.octopus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

public class RewardAdAdapter extends WMCustomRewardAdapter {

    private static final String TAG = "octopus.RewardAdAdapter";

    private String placementId;

    private RewardVideoAd opRewardVideoAd;

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (opRewardVideoAd != null) {
            opRewardVideoAd.destroy();
            opRewardVideoAd = null;
        }
    }

    @Override
    public Object getChannelObject() {
        return opRewardVideoAd;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Exposes the Octopus request id under "request_id" as soon as the ad object exists, even
        // before it has loaded; otherwise falls back to the parent's extras.
        if (opRewardVideoAd != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("request_id", opRewardVideoAd.getRequestId());
            return data;
        }

        return super.getMediaExtraOption();
    }

    @Override
    public boolean isReady() {
        // Needs both the object and the SDK's own validity check, so a created ad that the SDK
        // reports invalid is not shown.
        return opRewardVideoAd != null && opRewardVideoAd.isValid();
    }

    @Override
    public void loadAd(final Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A non-String value throws ClassCastException and a null serverExtra throws
            // NullPointerException; both reach the catch below and are reported as load failure
            // 142.
            placementId = (String) serverExtra.get("placementId");
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);
            // A null or empty id fails the load with internal code 141 before any SDK object is
            // created, leaving opRewardVideoAd unchanged.
            if (TextUtils.isEmpty(placementId)) {
                TBError error = TBError.ERROR_ADN_LOAD.copy();
                error.setInternalCode(141);
                error.setMessage(error.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
                return;
            }

            opRewardVideoAd = new RewardVideoAd(context, placementId, new RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdComplete() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardVideoAdComplete");
                    callVideoAdPlayComplete();
                }

                @Override
                public void onRewardVideoAdLoaded() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardVideoAdLoaded");
                    // bidding type 1: report the channel price
                    if (getBiddingType() == 1) {
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(opRewardVideoAd.getPrice())));
                    }
                    // Runs for every bidding type, after the price report when the type is 1, so
                    // the bid is already known when success arrives.
                    callLoadSuccess();

                }

                @Override
                public void onRewardVideoAdFailedToLoad(int i) {
                    LogFactory.getLogger().i(TAG, () -> "onRewardVideoAdFailedToLoad: " + i);
                    // The SDK's numeric code becomes the adapter error code, paired with the
                    // generic load message.
                    callLoadFail(new WMAdapterError(i, TBError.ERROR_ADN_LOAD.getMessage()));
                }

                @Override
                public void onRewardVideoAdShown() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardVideoAdShown");
                    callVideoAdShow();
                }

                @Override
                public void onRewardVideoAdClicked() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardVideoAdClicked");
                    callVideoAdClick();
                }

                @Override
                public void onRewardVideoAdClosed() {
                    LogFactory.getLogger().i(TAG, () -> "onRewardVideoAdClosed");
                    callVideoAdClosed();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    LogFactory.getLogger().i(TAG, () -> "onRewarded: " + ((rewardItem == null) ? "null" : rewardItem));
                    // The reward is always reported as valid, whatever the reward item holds,
                    // including null.
                    callVideoAdReward(true);
                }

                @Override
                public void onRewardVideoCached(boolean b) {
                    // Cache status is only logged; it triggers no WindMill callback.
                    LogFactory.getLogger().i(TAG, () -> "onRewardVideoCached: " + b);
                }
            });

            // Only the exact String "1" enables the native browser; a missing value, "0" or an
            // Integer 1 all give false.
            opRewardVideoAd.openAdInNativeBrowser("1".equals(serverExtra.get("openAdInBrowser")));
            // The user id and the browser option are set on the new object before loadAd starts
            // the request.
            opRewardVideoAd.setUserId(getUserId());

            opRewardVideoAd.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
            TBError error = TBError.ERROR_ADN_LOAD.copy();
            error.setInternalCode(142);
            error.setMessage(error.getMessage() + ": 调用三方 load 方法异常崩溃: " + e.getMessage());
            callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // Passes the current ad object, which is null if loading never created one.
        Utils.notifyBiddingResult(opRewardVideoAd, bidResult);
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> showExtra) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            // When the ad is not ready, the not-ready error goes to the play-error callback and
            // the SDK is not touched.
            if (isReady()) {
                opRewardVideoAd.show(activity);
            } else {
                // 未调用成功渠道的 展示接口
                TBError error = TBError.ERROR_ADN_NOT_READY.copy();
                callVideoAdPlayError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            TBError error = TBError.ERROR_ADN_SHOW.copy();
            error.setInternalCode(163);
            error.setMessage(error.getMessage() + "; 渠道展示崩溃异常");
            error.setInternalMsg(ex.getMessage());
            // Internal code 163 is passed as a string in the extra-code slot, while the exception
            // text is kept as the internal message.
            callVideoAdPlayError(new WMAdapterError(error.getErrorCode(), String.valueOf(error.getInternalCode()), error.getMessage()));
        }
    }
}
