/*
 * Bridges a rewarded-video ad from the Meishu channel SDK into the host framework's custom reward
 * adapter. loadAd reads the placement and mute option from the server extras and starts a
 * RewardVideoLoader with this object as its listener. The result arrives later through onAdReady
 * or onAdError, which report load success or failure. The ready ad is stored and registered with
 * this object for interaction events, then played by showAd. Exposure, click, reward and close are
 * forwarded to the framework, and destroyAd detaches and releases both the ad and the loader.
 */
package com.velrilio.meishu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

public class RewardAdAdapter extends WMCustomRewardAdapter implements RewardAdEventListener, InteractionListener {

    private static final String TAG = "meishu.RewardAdAdapter";
    /**
     * Set by loadAd and afterwards only read for logging in showAd.
     */
    private String placementId;
    /**
     * Null until onAdReady accepts a non-null ad, and null again after destroyAd; isReady, showAd
     * and getChannelObject all depend on it.
     */
    private RewardVideoAd msRewardVideoAd;
    /**
     * Kept so that destroyAd can release the loader that was built with this adapter as its
     * callback.
     */
    private RewardVideoLoader msRewardVideoLoader;

    @Override
    public void destroyAd() {
        // The base adapter's teardown runs first, then the channel objects are released.
        super.destroyAd();

        if (msRewardVideoAd != null) {
            // This adapter is removed as the ad's interaction listener before the ad is destroyed.
            // Nulling the field afterwards makes isReady return false.
            msRewardVideoAd.setInteractionListener(null);
            msRewardVideoAd.destroy();
            msRewardVideoAd = null;
        }

        if (msRewardVideoLoader != null) {
            msRewardVideoLoader.destroy();
            msRewardVideoLoader = null;
        }
    }

    @Override
    public Object getChannelObject() {
        // Hands the raw channel ad to the framework; this is null before a successful load and
        // after destroyAd.
        return msRewardVideoAd;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return super.getMediaExtraOption();
    }

    @Override
    public boolean isReady() {
        // Ready only when onAdReady stored an ad and the channel still reports it valid, so an
        // expired ad makes showAd report the not-ready error.
        return msRewardVideoAd != null && msRewardVideoAd.isAdValid();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // 载入广告
            placementId = (String) serverExtra.get("placementId");
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId);
            // A null or empty placement ends the load here with a failure callback, and no loader
            // is created.
            if (TextUtils.isEmpty(placementId)) {
                TBError errorCopy = TBError.ERROR_ADN_LOAD.copy();
                errorCopy.setInternalCode(141);
                errorCopy.setMessage(errorCopy.getMessage() + ": " + "传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(errorCopy.getErrorCode(), errorCopy.getExtraErrorCode(), errorCopy.getMessage()));
                return;
            }

            // autoPlayMuted 为 "0" 时视频不静音
            boolean isMuted = false;
            try {
                Object autoPlayMuted = serverExtra.get("autoPlayMuted");
                if (autoPlayMuted != null) {
                    // Only the exact String "0" matches, giving isMuted true and so
                    // setVideoMute(false). An absent value, the string "1" or an Integer 0 all
                    // leave isMuted false, so the slot is built with setVideoMute(true).
                    if (autoPlayMuted.equals("0")) {
                        isMuted = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MsAdSlot msAdSlot = new MsAdSlot.Builder()
                    .setPid(placementId)
                    .setVideoMute(!isMuted).build();

            // Because this adapter is the event listener, the load outcome arrives later through
            // onAdReady or onAdError rather than from loadAd itself.
            msRewardVideoLoader = new RewardVideoLoader(context, msAdSlot, this);
            msRewardVideoLoader.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
            TBError errorCopy = TBError.ERROR_ADN_LOAD.copy();
            errorCopy.setInternalCode(142);
            errorCopy.setMessage(errorCopy.getMessage() + ": " + "调用三方 load 方法异常崩溃: " + e.getMessage());
            callLoadFail(new WMAdapterError(errorCopy.getErrorCode(), errorCopy.getExtraErrorCode(), errorCopy.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(WMBidResult winResult) {
        try {
            // Only logs the auction outcome; the channel is not told whether it won or lost.
            LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult: " + winResult.isWin + ":" + winResult.winEcpm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked() {
        LogFactory.getLogger().i(TAG, () -> "onAdClicked");
        callVideoAdClick();
    }

    @Override
    public void onAdClosed() {
        LogFactory.getLogger().i(TAG, () -> "onAdClosed");
        callVideoAdClosed();
    }

    @Override
    public void onAdError(AdErrorInfo error) {
        LogFactory.getLogger().i(TAG, () -> "onAdError: " + (error == null ? "null" : error));
        // Any channel error is reported to the framework as a load failure, using the channel's
        // own code and message.
        callLoadFail(new WMAdapterError(error.getCode(), error.getMessage()));
    }

    @Override
    public void onAdExposure() {
        LogFactory.getLogger().i(TAG, () -> "onAdExposure");
        callVideoAdShow();
    }

    @Override
    public void onReward(Map<String, Object> map) {
        LogFactory.getLogger().i(TAG, () -> "onReward: " + (map == null ? "null" : map));
        // Every reward callback is forwarded as a granted reward; the map contents are only
        // logged.
        callVideoAdReward(true);
    }

    @Override
    public void onVideoCached(RewardVideoAd rewardVideoAd) {
        // Caching is only logged, because readiness was already reported from onAdReady.
        LogFactory.getLogger().i(TAG, () -> "onVideoCached: " + (rewardVideoAd == null ? "null" : rewardVideoAd));
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtras) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            // isReady is checked first, so a missing or invalid ad produces a play error instead
            // of a call on a null reference.
            if (isReady()) {
                msRewardVideoAd.showAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_NOT_READY.getErrorCode(), TBError.ERROR_ADN_NOT_READY.getMessage()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TBError errorCopy = TBError.ERROR_ADN_SHOW.copy();
            errorCopy.setInternalCode(163);
            errorCopy.setMessage(errorCopy.getMessage() + "; " + "渠道展示崩溃异常");
            errorCopy.setInternalMsg(e.getMessage());
            // Unlike the load-failure path, this passes the internal code as a string in the
            // extra-code slot, and the exception message is stored as the internal message.
            callVideoAdPlayError(new WMAdapterError(errorCopy.getErrorCode(), String.valueOf(errorCopy.getInternalCode()), errorCopy.getMessage()));
        }
    }

    @Override
    public void onAdReady(RewardVideoAd rewardVideoAd) {
        LogFactory.getLogger().i(TAG, () -> "rewardVideoAd: " + (rewardVideoAd == null ? "null" : rewardVideoAd));

        // A null ad is treated as a load failure, so the framework is never told of success
        // without an object it can show.
        if (rewardVideoAd == null) {
            TBError errorCopy = TBError.ERROR_ADN_LOAD.copy();
            errorCopy.setInternalCode(143);
            errorCopy.setMessage(errorCopy.getMessage() + ": " + "加载回调的参数广告对象/列表为空");
            callLoadFail(new WMAdapterError(errorCopy.getErrorCode(), errorCopy.getExtraErrorCode(), errorCopy.getMessage()));
            return;
        }

        msRewardVideoAd = rewardVideoAd;
        // Registering this adapter routes exposure, click, reward and close events from this ad
        // into the forwarding callbacks above.
        msRewardVideoAd.setInteractionListener(this);

        // 竞价类型为 1 时上报 ecpm
        if (getBiddingType() == 1) {
            // If the channel returns no data, the bid is sent with the price "0"; otherwise the
            // channel's ecpm string is passed to BidPrice unchanged.
            String ecpm = "0";
            ResultBean resultBean = msRewardVideoAd.getData();
            if (resultBean != null) {
                ecpm = resultBean.getEcpm();
            }
            callLoadBiddingSuccess(new BidPrice(ecpm));
        }
        // 加载成功
        callLoadSuccess();
    }
}
