/*
 * Bridges the WMCustomNativeAdapter contract to a TapNativeAd delegate picked per load from the
 * native ad type. loadAd builds either a TapNativeExpressAd or a TapNativeUnifiedAd, passing this
 * adapter to it in both arguments, and forwards the load; the delegate reports back through
 * onNativeAdLoadSuccess or onNativeAdFailToLoad. Readiness, render mode, channel object, extra
 * options, bidding feedback and pause and resume are forwarded to that delegate while it exists,
 * and fall back to the base class, false or no action when it does not.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdAdapter extends WMCustomNativeAdapter implements TapNativeAd.AdListener {
    private static final String TAG = "taptap.NativeAdAdapter";
    /**
     * Replaced on each loadAd call with a supported ad type and cleared by destroyAd.
     */
    private TapNativeAd nativeAd;
    private String placementId;

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (nativeAd != null) {
            nativeAd.destroyAd();
            nativeAd = null;
        }
    }

    @Override
    public Object getChannelObject() {
        // Before a load, or after destroyAd, the base class value is returned instead.
        if (nativeAd != null) {
            return nativeAd.getChannelObject();
        }
        return super.getChannelObject();
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (nativeAd != null) {
            return nativeAd.getMediaExtraOption();
        }
        return super.getMediaExtraOption();
    }

    @Override
    public boolean isExpressRender() {
        return nativeAd != null && nativeAd.isExpressRender();
    }

    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> devInfo, Map<String, Object> platformInfo) {
        try {
            placementId = (String) platformInfo.get("placementId");
            // subType is only logged; adType alone picks the delegate: 0 gives the express ad, 1
            // the unified ad, and any other value fails the load with internal code 144.
            int subType = getNativeSubType();
            int adType = getNativeAdType();
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId + "; " + subType + "; " + adType);
            if (adType == 0) {
                nativeAd = new TapNativeExpressAd(this, this);
            } else if (adType == 1) {
                nativeAd = new TapNativeUnifiedAd(this, this);
            } else {
                TBError error = TBError.ERROR_ADN_LOAD.copy();
                error.setInternalCode(144);
                error.setMessage(error.getMessage() + ": 下发广告位子类型不支持");
                callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
                return;
            }
            // The delegate receives placementId as read together with both maps.
            nativeAd.loadAd(context, placementId, devInfo, platformInfo);
        } catch (Throwable throwable) {
            // A null platformInfo, a non-string placementId or any throwable from creating or
            // loading the delegate is reported as a load failure with internal code 142.
            throwable.printStackTrace();
            TBError error = TBError.ERROR_ADN_LOAD.copy();
            error.setInternalCode(142);
            error.setMessage(error.getMessage() + ": 调用三方 load 方法异常崩溃: " + throwable.getMessage());
            callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        try {
            LogFactory.getLogger().i(TAG, () -> {
                return "notifyBiddingResult: " + bidResult.isWin + ":" + bidResult.winEcpm;
            });
            // Same win and loss payloads as the interstitial and reward adapters, but sent through
            // the delegate's notifyBiddingResult with a win flag; nothing is sent before a
            // delegate exists, and any throwable is swallowed.
            if (nativeAd != null) {
                Map<String, Object> bidInfo = new HashMap<>();
                if (bidResult.isWin) {
                    bidInfo.put("expect_cost_price", bidResult.winEcpm);
                    bidInfo.put("highest_loss_price",bidResult.lossEcpm);
                    nativeAd.notifyBiddingResult(true, bidInfo);
                } else { //Loss invoke
                    bidInfo.put("win_price", bidResult.winEcpm);
                    bidInfo.put("lose_reason", 1);
                    bidInfo.put("adn_id", 2);
                    nativeAd.notifyBiddingResult(false, bidInfo);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        LogFactory.getLogger().i(TAG, () -> "onNativeAdFailToLoad:" + error.toString());
        callLoadFail(error);
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMCustomNativeAdData> ads, Object price) {
        LogFactory.getLogger().i(TAG, () -> "onNativeAdLoadSuccess:" + price);
        // With bidding type 1 the delegate's price object is reported as a string before
        // callLoadSuccess; e.g. a Double 8.0 becomes "8.0" and null becomes "0".
        if (getBiddingType() == 1) {
            String bidPriceStr = "0";
            if (price != null) {
                bidPriceStr = String.valueOf(price);
            }
            callLoadBiddingSuccess(new BidPrice(bidPriceStr));
        }
        // The delegate's ad list is handed to the base class as received.
        callLoadSuccess(ads);
    }

    @Override
    public void onPause(Activity activity) {
        // Lifecycle calls are ignored until a delegate exists.
        if (nativeAd != null) {
            nativeAd.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (nativeAd != null) {
            nativeAd.onResume(activity);
        }
    }
}
