/*
 * Adapts the TapTap interstitial ad SDK to the WMCustomInterstitialAdapter contract. loadAd checks
 * its inputs, builds an AdRequest and passes this object to TapAdNative as the load listener, so
 * onInterstitialAdLoad or onError then reports success or failure to the base class. showAd
 * attaches this object as the interaction listener, after which click, close, error and valid-show
 * events are mapped onto base class callbacks. The loaded TapInterstitialAd is shared state read
 * by isReady, showAd, notifyBiddingResult and getChannelObject, and destroyAd releases it together
 * with the TapAdNative.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.czhj.sdk.common.json.JSONSerializer;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapInterstitialAd;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.common.util.NumberUtils;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdAdapter extends WMCustomInterstitialAdapter implements TapAdNative.InterstitialAdListener,
        TapInterstitialAd.InterstitialAdInteractionListener {
    private static final String TAG = "taptap.InterstitialAdAdapter";
    private String placementId;
    /**
     * Created on the first loadAd and reused by later loads until destroyAd disposes of it.
     */
    private TapAdNative tapAdNative;
    /**
     * Set only by onInterstitialAdLoad with a non-null ad and cleared by destroyAd; the methods
     * that call into it check for null first.
     */
    private TapInterstitialAd tapInterstitialAd;

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (tapInterstitialAd != null) {
            // Detaching the listener before dispose keeps later interaction callbacks from being
            // routed into this destroyed adapter.
            tapInterstitialAd.setInteractionListener(null);
            tapInterstitialAd.dispose();
            tapInterstitialAd = null;
        }
        if (tapAdNative != null) {
            tapAdNative.dispose();
            tapAdNative = null;
        }
    }

    @Override
    public Object getChannelObject() {
        // Returns null until a load succeeds and again after destroyAd.
        return tapInterstitialAd;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return super.getMediaExtraOption();
    }

    @Override
    public boolean isReady() {
        // Ready needs both a loaded ad and the channel's own isValid check; showAd uses this to
        // choose between showing and reporting ERROR_ADN_NOT_READY.
        return tapInterstitialAd != null && tapInterstitialAd.isValid();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> devInfo, Map<String, Object> platformInfo) {
        try {
            // Only an Activity context is accepted; anything else, null included, fails the load
            // with internal code 140 before platformInfo is read.
            if (!(context instanceof Activity)) {
                TBError error = TBError.ERROR_ADN_LOAD.copy();
                error.setInternalCode(140);
                error.setMessage(error.getMessage() + ": 传入的 context 必须为 activity");
                callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
                return;
            }
            // A null platformInfo or a non-string placementId throws here and ends in the catch
            // block with internal code 142; a null or empty id fails with code 141 just below.
            placementId = (String) platformInfo.get("placementId");
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);
            if (TextUtils.isEmpty(placementId)) {
                TBError error = TBError.ERROR_ADN_LOAD.copy();
                error.setInternalCode(141);
                error.setMessage(error.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
                return;
            }
            // devInfo is sent as JSON in extra1; if devInfo is null or serialization throws,
            // extra1 keeps its default and the load goes on.
            String extra1 = "";
            if (devInfo != null) {
                try {
                    String json = JSONSerializer.Serialize(devInfo);
                    extra1 = json;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (tapAdNative == null) {
                tapAdNative = TapAdManager.get().createAdNative(context);
            }
            // The placement id is parsed into an integer space id, e.g. "1234" becomes 1234, and
            // the user id comes from the base adapter.
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(NumberUtils.parseInt(placementId))
                    .withExtra1(extra1)
                    .withUserId(getUserId())
                    .build();
            // Because this object is the listener, the outcome returns through
            // onInterstitialAdLoad or onError.
            tapAdNative.loadInterstitialAd(adRequest, this);
        } catch (Throwable throwable) {
            // Any throwable from the steps above is reported as a load failure with internal code
            // 142 and the throwable's message appended.
            throwable.printStackTrace();
            TBError error = TBError.ERROR_ADN_LOAD.copy();
            error.setInternalCode(142);
            error.setMessage(error.getMessage() + ": 调用三方 load 方法异常崩溃: " + throwable.getMessage());
            callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(WMBidResult bidResult) {
        // Nothing is sent before an ad has loaded. A win sends the winning and highest losing
        // eCPM, a loss sends the winning price with lose_reason 1 and adn_id 2, and any throwable
        // is printed and swallowed so bidding feedback never reaches the caller as an exception.
        try {
            LogFactory.getLogger().i(TAG, () -> {
                return "notifyBiddingResult: " + bidResult.isWin + ":" + bidResult.winEcpm;
            });
            if (tapInterstitialAd != null) {
                Map<String, Object> bidInfo = new HashMap<>();
                if (bidResult.isWin) {
                    bidInfo.put("expect_cost_price", bidResult.winEcpm);
                    bidInfo.put("highest_loss_price",bidResult.lossEcpm);
                    tapInterstitialAd.sendWinNotification(bidInfo);
                } else { //Loss invoke
                    bidInfo.put("win_price", bidResult.winEcpm);
                    bidInfo.put("lose_reason", 1);
                    bidInfo.put("adn_id", 2);
                    tapInterstitialAd.sendLossNotification(bidInfo);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onAdClick() {
        LogFactory.getLogger().i(TAG, () -> "onAdClick");
        callVideoAdClick();
    }

    @Override
    public void onAdClose() {
        LogFactory.getLogger().i(TAG, () -> "onAdClose");
        callVideoAdClosed();
    }

    @Override
    public void onAdError() {
        LogFactory.getLogger().i(TAG, () -> "onAdError");
        // Reported to the base class as a play error built from ERROR_ADN_SHOW, with onVideoError
        // added to the message.
        TBError error = TBError.ERROR_ADN_SHOW.copy();
        error.setMessage(error.getMessage() + "; onVideoError");
        callVideoAdPlayError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
    }

    @Override
    public void onAdShow() {
        // Only logged; the show itself is reported to the base class from onAdValidShow.
        LogFactory.getLogger().i(TAG, () -> "onAdShow");
    }

    @Override
    public void onAdValidShow() {
        LogFactory.getLogger().i(TAG, () -> "onAdValidShow");
        callVideoAdShow();
    }

    @Override
    public void onError(int code, String message) {
        LogFactory.getLogger().i(TAG, () -> "onError: " + code + "; " + message);
        // The channel's code and message are passed to callLoadFail unchanged, without an internal
        // code.
        callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onInterstitialAdLoad(TapInterstitialAd tapInterstitialAd) {
        LogFactory.getLogger().i(TAG, () -> "onInterstitialAdLoad: " + (tapInterstitialAd == null ? "null" : tapInterstitialAd));
        // A null ad is treated as a failed load with internal code 143, so the field is never
        // overwritten with null here.
        if (tapInterstitialAd == null) {
            TBError error = TBError.ERROR_ADN_LOAD.copy();
            error.setInternalCode(143);
            error.setMessage(error.getMessage() + ": 加载回调的参数广告对象/列表为空");
            callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
            return;
        }
        this.tapInterstitialAd = tapInterstitialAd;
        // With bidding type 1 the price is read from the ad's media extra info and reported before
        // callLoadSuccess; e.g. {bid_price=12.5} gives "12.5", while a null map or missing key
        // gives "0".
        if (getBiddingType() == 1) {
            Map<String, Object> mediaExtraInfo = tapInterstitialAd.getMediaExtraInfo();
            String bidPriceStr = "0";
            if (mediaExtraInfo != null) {
                Object bidPriceObj = mediaExtraInfo.get("bid_price");
                if (bidPriceObj != null) {
                    bidPriceStr = String.valueOf(bidPriceObj);
                }
            }
            callLoadBiddingSuccess(new BidPrice(bidPriceStr));
        }
        callLoadSuccess();
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> extra, Map<String, Object> localExtra) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            // Without a ready ad the channel is never called and ERROR_ADN_NOT_READY is reported
            // as a play error.
            if (isReady()) {
                // The interaction listener is attached right before show, so this ad's events
                // reach the base class from this point on.
                tapInterstitialAd.setInteractionListener(this);
                tapInterstitialAd.show(activity);
            } else {
                TBError error = TBError.ERROR_ADN_NOT_READY.copy();
                callVideoAdPlayError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
            }
        } catch (Throwable e) {
            // A throwable from the channel's show becomes a play error with internal code 163,
            // passed as a string in the second argument, and the throwable's message kept as the
            // internal message.
            e.printStackTrace();
            TBError error = TBError.ERROR_ADN_SHOW.copy();
            error.setInternalCode(163);
            error.setMessage(error.getMessage() + "; 渠道展示崩溃异常");
            error.setInternalMsg(e.getMessage());
            callVideoAdPlayError(new WMAdapterError(error.getErrorCode(),
                    String.valueOf(error.getInternalCode()), error.getMessage()));
        }
    }
}
