/*
 * Adapts the TapTap rewarded video SDK to the WMCustomRewardAdapter contract along the same path
 * as the interstitial adapter. loadAd checks the placement id, serializes devInfo into the request
 * and registers this object as the load listener, so onRewardVideoAdLoad or onError finishes the
 * load. showAd attaches this object as the reward interaction listener and starts playback; click,
 * close, valid show, skip, completion, reward and video error events are then mapped onto base
 * class callbacks. The loaded TapRewardVideoAd is the shared state that isReady, showAd, bidding
 * feedback and destroyAd work on.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.czhj.sdk.common.json.JSONSerializer;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.common.util.NumberUtils;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

public class RewardAdAdapter extends WMCustomRewardAdapter
        implements TapAdNative.RewardVideoAdListener, TapRewardVideoAd.RewardAdInteractionListener {
    private static final String TAG = "taptap.RewardAdAdapter";
    private String placementId;
    /**
     * Created on the first loadAd with that call's context and reused by later loads until
     * destroyAd disposes of it.
     */
    private TapAdNative tapAdNative;
    /**
     * Holds an ad only after a non-null load callback; destroyAd clears it after detaching the
     * listener.
     */
    private TapRewardVideoAd tapRewardVideoAd;

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (tapRewardVideoAd != null) {
            // Detaching the reward listener before dispose keeps later reward and playback
            // callbacks from being routed into the destroyed adapter.
            tapRewardVideoAd.setRewardAdInteractionListener(null);
            tapRewardVideoAd.dispose();
            tapRewardVideoAd = null;
        }
        if (tapAdNative != null) {
            tapAdNative.dispose();
            tapAdNative = null;
        }
    }

    @Override
    public Object getChannelObject() {
        // Null until a load succeeds and again after destroyAd.
        return tapRewardVideoAd;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return super.getMediaExtraOption();
    }

    @Override
    public boolean isReady() {
        // Both a loaded ad and the channel's isValid must hold; showAd uses this to choose between
        // playing and reporting ERROR_ADN_NOT_READY.
        return tapRewardVideoAd != null && tapRewardVideoAd.isValid();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> devInfo, Map<String, Object> platformInfo) {
        try {
            // Unlike the interstitial path, any Context is accepted; a null platformInfo or
            // non-string placementId throws into the catch block with code 142, and a null or
            // empty id fails with code 141.
            placementId = (String) platformInfo.get("placementId");
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);
            if (TextUtils.isEmpty(placementId)) {
                TBError error = TBError.ERROR_ADN_LOAD.copy();
                error.setInternalCode(141);
                error.setMessage(error.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
                return;
            }
            // extra1 carries devInfo as JSON; a null devInfo or a serialization exception leaves
            // it at its default and does not stop the load.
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
            // E.g. placementId "5678" becomes space id 5678; the user id is the one the base
            // adapter holds.
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(NumberUtils.parseInt(placementId))
                    .withExtra1(extra1)
                    .withUserId(getUserId())
                    .build();
            // This object receives the outcome through onRewardVideoAdLoad or onError.
            tapAdNative.loadRewardVideoAd(adRequest, this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any throwable during the load setup is reported as a load failure with internal code
            // 142 and its message appended.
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
            // Nothing is sent before an ad has loaded. A win passes the win and highest loss eCPM,
            // a loss passes the win price plus lose_reason 1 and adn_id 2, and throwables are
            // printed and swallowed.
            if (tapRewardVideoAd != null) {
                Map<String, Object> bidInfo = new HashMap<>();
                if (bidResult.isWin) {
                    bidInfo.put("expect_cost_price", bidResult.winEcpm);
                    bidInfo.put("highest_loss_price",bidResult.lossEcpm);
                    tapRewardVideoAd.sendWinNotification(bidInfo);
                } else { //Loss invoke
                    bidInfo.put("win_price", bidResult.winEcpm);
                    bidInfo.put("lose_reason", 1);
                    bidInfo.put("adn_id", 2);
                    tapRewardVideoAd.sendLossNotification(bidInfo);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onAdClick(TapRewardVideoAd ad) {
        LogFactory.getLogger().i(TAG, () -> "onAdClick");
        callVideoAdClick();
    }

    @Override
    public void onAdClose(TapRewardVideoAd ad) {
        LogFactory.getLogger().i(TAG, () -> "onAdClose");
        callVideoAdClosed();
    }

    @Override
    public void onAdShow(TapRewardVideoAd ad) {
        // Only logged; the base class hears of the show from onAdValidShow.
        LogFactory.getLogger().i(TAG, () -> "onAdShow");
    }

    @Override
    public void onAdValidShow(TapRewardVideoAd ad) {
        LogFactory.getLogger().i(TAG, () -> "onAdValidShow");
        callVideoAdShow();
    }

    @Override
    public void onError(int code, String message) {
        LogFactory.getLogger().i(TAG, () -> "onError: " + code + "; " + message);
        // Passes the channel's own code and message to callLoadFail without an internal code.
        callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onRewardVerify(TapRewardVideoAd ad, boolean verify, int rewardAmount, String rewardName,
                               int errCode, String errMsg) {
        LogFactory.getLogger().i(TAG, () -> "onRewardVerify: "
                + verify + "; " + rewardAmount + "; " + rewardName + "; " + errCode + "; " + errMsg);
        // Only the verify flag reaches the base class; the amount, name and error details are
        // logged and then dropped.
        callVideoAdReward(verify);
    }

    @Override
    public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {
        LogFactory.getLogger().i(TAG, () -> "onRewardVideoAdLoad: " + (tapRewardVideoAd == null ? "null" : tapRewardVideoAd));
        // A null ad fails the load with internal code 143 and leaves the field untouched.
        if (tapRewardVideoAd == null) {
            TBError error = TBError.ERROR_ADN_LOAD.copy();
            error.setInternalCode(143);
            error.setMessage(error.getMessage() + ": 加载回调的参数广告对象/列表为空");
            callLoadFail(new WMAdapterError(error.getErrorCode(), error.getExtraErrorCode(), error.getMessage()));
            return;
        }
        this.tapRewardVideoAd = tapRewardVideoAd;
        // With bidding type 1 the price comes from bid_price in the media extra info and is
        // reported before callLoadSuccess; e.g. a value of 30 yields "30", while a null map or
        // missing key yields "0".
        if (getBiddingType() == 1) {
            Map<String, Object> mediaExtraInfo = tapRewardVideoAd.getMediaExtraInfo();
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
    public void onRewardVideoCached(TapRewardVideoAd ad) {
        // Caching is only logged and triggers no base class callback.
        LogFactory.getLogger().i(TAG, () -> "onRewardVideoCached: " + (ad == null ? "null" : ad));
    }

    @Override
    public void onSkippedVideo(TapRewardVideoAd ad) {
        LogFactory.getLogger().i(TAG, () -> "onSkippedVideo");
        // Skip and completion each map one to one onto a base class callback.
        callVideoAdSkipped();
    }

    @Override
    public void onVideoComplete(TapRewardVideoAd ad) {
        LogFactory.getLogger().i(TAG, () -> "onVideoComplete");
        callVideoAdPlayComplete();
    }

    @Override
    public void onVideoError(TapRewardVideoAd ad) {
        LogFactory.getLogger().i(TAG, () -> "onVideoError");
        // Reported as a play error built from ERROR_ADN_SHOW with onVideoError added to its
        // message.
        TBError error = TBError.ERROR_ADN_SHOW.copy();
        error.setMessage(error.getMessage() + "; onVideoError");
        callVideoAdPlayError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> extra, Map<String, Object> localExtra) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            if (isReady()) {
                // The listener is set immediately before playback so the reward and playback
                // events of this showing reach this adapter.
                tapRewardVideoAd.setRewardAdInteractionListener(this);
                tapRewardVideoAd.showRewardVideoAd(activity);
            } else {
                // No ready ad means the channel is never called and a not-ready play error is
                // reported.
                TBError error = TBError.ERROR_ADN_NOT_READY.copy();
                callVideoAdPlayError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
            }
        } catch (Throwable e) {
            // A throwable during show is reported as a play error carrying internal code 163 as
            // the string second argument and the throwable's message as internal message.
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
