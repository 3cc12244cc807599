/*
 * Adapts an Octopus SplashAd to the WindMill custom splash adapter. loadAd reads the placement id,
 * creates the SplashAd with a listener that forwards load, show, click and close events to the
 * WindMill splash callbacks, and sets the browser option. showAd puts the ad into the given
 * container only when isReady finds it valid. One ad field is shared by these methods, the
 * request-id extra, bidding notification and destroyAd, which releases and clears it. Load and
 * show failures, including thrown exceptions, are reported through callbacks.
 */
package com.velrilio.octopus;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

public class SplashAdAdapter extends WMCustomSplashAdapter {

    private static final String TAG = "octopus.SplashAdAdapter";

    private String placementId;

    private SplashAd opSplashAd;

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (opSplashAd != null) {
            opSplashAd.destroy();
            opSplashAd = null;
        }
    }

    @Override
    public Object getChannelObject() {
        return opSplashAd;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns the request id under "request_id" once the SplashAd exists; before that, the
        // parent's extras are returned.
        if (opSplashAd != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("request_id", opSplashAd.getRequestId());
            return data;
        }

        return super.getMediaExtraOption();
    }

    @Override
    public boolean isReady() {
        // Requires the object to exist and the SDK to report it valid; showAd relies on this
        // check.
        return opSplashAd != null && opSplashAd.isValid();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A null serverExtra or a non-String value throws here and is reported as load failure
            // 142 by the catch.
            placementId = (String) serverExtra.get("placementId");
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);

            // A null or empty id stops here with code 141, and no SplashAd is created.
            if (TextUtils.isEmpty(placementId)) {
                TBError error = TBError.ERROR_ADN_LOAD.copy();
                error.setInternalCode(141);
                error.setMessage(error.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
                return;
            }

            opSplashAd = new SplashAd(context, placementId, new SplashAdListener() {
                @Override
                public void onAdTick(long l) {

                }

                @Override
                public void onAdCacheLoaded(boolean b) {
                    // Cache results are only logged and do not affect load success.
                    LogFactory.getLogger().i(TAG, () -> "onAdCacheLoaded: " + b);
                }

                @Override
                public void onAdLoaded() {
                    LogFactory.getLogger().i(TAG, () -> "onAdLoaded");
                    // bidding type 1: report the channel price
                    if (getBiddingType() == 1) {
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(opSplashAd.getPrice())));
                    }
                    // Load success follows the price report that bidding type 1 adds.
                    callLoadSuccess();

                }


                @Override
                public void onAdFailedToLoad(int i) {
                    LogFactory.getLogger().i(TAG, () -> "onAdFailedToLoad: " + i);
                    // The SDK's code becomes the adapter error code, with the generic load
                    // message.
                    callLoadFail(new WMAdapterError(i, TBError.ERROR_ADN_LOAD.getMessage()));
                }

                @Override
                public void onAdShown() {
                    LogFactory.getLogger().i(TAG, () -> "onAdShown");
                    callSplashAdShow();
                }

                @Override
                public void onAdClicked() {
                    LogFactory.getLogger().i(TAG, () -> "onAdClicked");
                    callSplashAdClick();
                }

                @Override
                public void onAdClosed() {
                    LogFactory.getLogger().i(TAG, () -> "onAdClosed");
                    callSplashAdClosed();
                }


            });

            // Only the exact String "1" turns on the native browser; any other value, or none,
            // leaves it off.
            opSplashAd.openAdInNativeBrowser("1".equals(serverExtra.get("openAdInBrowser")));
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
        // Passes the current SplashAd, which is null if loadAd never created one.
        Utils.notifyBiddingResult(opSplashAd, bidResult);
    }

    @Override
    public void showAd(ViewGroup container, Map<String, Object> showExtra) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            // When the ad is not ready, the not-ready error goes to the splash show-error callback
            // and the container is left untouched.
            if (isReady()) {
                opSplashAd.showAd(container);
            } else {
                // 未调用成功渠道的 展示接口
                TBError error = TBError.ERROR_ADN_NOT_READY.copy();
                callSplashAdShowError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            TBError error = TBError.ERROR_ADN_SHOW.copy();
            error.setInternalCode(163);
            error.setMessage(error.getMessage() + "; 渠道展示崩溃异常");
            error.setInternalMsg(ex.getMessage());
            // Internal code 163 travels as a string in the extra-code slot, and the exception text
            // stays in the internal message.
            callSplashAdShowError(new WMAdapterError(error.getErrorCode(), String.valueOf(error.getInternalCode()), error.getMessage()));
        }
    }
}
