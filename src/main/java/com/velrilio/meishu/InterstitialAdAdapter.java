/*
 * Connects the mediation framework's interstitial adapter to one of two channel ad wrappers.
 * loadAd checks that the context is an Activity and that localExtra holds a non-empty placementId.
 * It then picks the full-screen video or the express interstitial wrapper from the ad subtype and
 * hands the load to it. The chosen wrapper sits in one field that showAd, isReady,
 * getChannelObject and destroyAd all go through, so loadAd must run first. Failures on load or
 * show are reported through callLoadFail or callVideoAdPlayError, not thrown.
 */
package com.velrilio.meishu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdAdapter extends WMCustomInterstitialAdapter {

    private static final String TAG = "meishu.InterstitialAdAdapter";
    /**
     * Assigned only by loadAd once a supported subtype is known, and cleared by destroyAd; a later
     * load that fails before the subtype check leaves any earlier wrapper here.
     */
    private MsInterstitialAd msInterstitialAd;
    /**
     * Read from localExtra on each load, passed to the wrapper and repeated in the log lines of
     * loadAd and showAd.
     */
    private String placementId;

    @Override
    public void loadAd(final Context context, final Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        try {
            // The channel loaders are built with an Activity, so any other Context fails the load
            // at once with internal code 140 and creates no wrapper.
            if (!(context instanceof Activity)) {
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(140);
                tbError.setMessage(tbError.getMessage() + ": 传入的 context 必须为 activity");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                return;
            }
            // A missing key or a null or empty value fails with internal code 141; a value that is
            // not a String throws ClassCastException and ends in the catch below with code 142.
            placementId = (String) localExtra.get("placementId");
            if (TextUtils.isEmpty(placementId)) {
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(141);
                tbError.setMessage(tbError.getMessage() + ": 传入的渠道代码位等参数为空");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                return;
            }
            int interstitialAdType = getInterstitialAdType();
            LogFactory.getLogger().i(TAG, () -> "loadAd: " + placementId + ":" + interstitialAdType);
            // 1: full screen video; 0 and 2: interstitial
            if (interstitialAdType == 1) {
                msInterstitialAd = new MsFullScreenVideoAd(this);
            } else if (interstitialAdType == 0 || interstitialAdType == 2) {
                msInterstitialAd = new MsExpressInterstitialAd(this);
            } else {
                // Any other subtype, for example 3, fails with internal code 144 and does not
                // touch the wrapper field.
                TBError tbError = TBError.ERROR_ADN_LOAD.copy();
                tbError.setInternalCode(144);
                tbError.setMessage(tbError.getMessage() + ": 下发广告位子类型不支持");
                callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
                return;
            }
            msInterstitialAd.loadAd((Activity) context, placementId, serverExtra, localExtra);
        } catch (Throwable error) {
            // A throw from the checks, the wrapper constructors or the channel load becomes a load
            // failure with code 142 and the throwable's message appended, so the framework gets a
            // callback instead of an exception.
            error.printStackTrace();
            TBError tbError = TBError.ERROR_ADN_LOAD.copy();
            tbError.setInternalCode(142);
            tbError.setMessage(tbError.getMessage() + ": 调用三方 load 方法异常崩溃: " + error.getMessage());
            callLoadFail(new WMAdapterError(tbError.getErrorCode(), tbError.getExtraErrorCode(), tbError.getMessage()));
            return;
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> ext, Map<String, Object> localExtra) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            // isReady needs both a wrapper and a valid channel ad, so showAd before a load success
            // reports ERROR_ADN_NOT_READY as a play error instead of showing.
            if (isReady()) {
                msInterstitialAd.showAd(activity, ext, localExtra);
            } else {
                // The shared constant is used without copy because none of its fields are changed
                // here.
                TBError tbError = TBError.ERROR_ADN_NOT_READY;
                callVideoAdPlayError(new WMAdapterError(tbError.getErrorCode(), tbError.getMessage()));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Unlike the load path, internal code 163 is passed as the second argument as a
            // string, and the throwable's message goes to setInternalMsg, not the user message.
            TBError tbError = TBError.ERROR_ADN_SHOW.copy();
            tbError.setInternalCode(163);
            tbError.setMessage(tbError.getMessage() + "; 渠道展示崩溃异常");
            tbError.setInternalMsg(throwable.getMessage());
            callVideoAdPlayError(new WMAdapterError(tbError.getErrorCode(), String.valueOf(tbError.getInternalCode()), tbError.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        // The wrapper's destroy removes it as the channel ad's interaction listener and destroys
        // the channel loader; nulling the field then makes isReady return false.
        super.destroyAd();
        if (msInterstitialAd != null) {
            msInterstitialAd.destroy();
            msInterstitialAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return msInterstitialAd != null && msInterstitialAd.isReady();
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return super.getMediaExtraOption();
    }

    /**
     * 竞价广告返回通知使用
     *
     * @param result WMBidResult
     */
    @Override
    public void notifyBiddingResult(WMBidResult result) {
        try {
            // Only logs the outcome; win or loss is not passed on to the wrapper.
            LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult: " + result.isWin + ":" + result.winEcpm);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override
    public Object getChannelObject() {
        // Returns whatever the wrapper holds, which stays null until the channel has reported the
        // ad ready.
        return msInterstitialAd.getChannelObject();
    }
}
