/*
 * Bridges a splash ad from the Meishu channel SDK into the host framework's custom splash adapter.
 * loadAd sizes the slot from the device's real screen size, which non-zero local width and height
 * values can override. It then starts a SplashAdLoader with this object as listener and a timeout
 * taken from the server extras. onAdReady stores the ad, registers this object for interaction
 * events and reports the bid price and load success; onAdError reports failure. showAd places the
 * stored ad in the given container, and destroyAd detaches the listener and releases the loader.
 */
package com.velrilio.meishu;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.common.util.NumberUtils;
import com.velrilio.sdk.common.util.UIUtils;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;

import java.util.Map;

public class SplashAdAdapter extends WMCustomSplashAdapter implements SplashAdEventListener, InteractionListener {

    private static final String TAG = "meishu.SplashAdAdapter";
    /**
     * Set by loadAd and afterwards only read for logging in showAd.
     */
    private String placementId;
    /**
     * Null until onAdReady accepts a non-null ad, and null again after destroyAd.
     */
    private ISplashAd msSplashAd;
    /**
     * Kept so that destroyAd can release the loader that was built with this adapter as its
     * callback.
     */
    private SplashAdLoader msSplashAdLoader;

    @Override
    public void destroyAd() {
        super.destroyAd();

        if (msSplashAd != null) {
            // This adapter is removed as the ad's interaction listener before the reference is
            // dropped, so isReady returns false afterwards.
            msSplashAd.setInteractionListener(null);
            msSplashAd = null;
        }

        if (msSplashAdLoader != null) {
            msSplashAdLoader.destroy();
            msSplashAdLoader = null;
        }
    }

    @Override
    public Object getChannelObject() {
        return msSplashAd;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return super.getMediaExtraOption();
    }

    @Override
    public boolean isReady() {
        // Ready only when an ad was stored and the channel still reports it valid; otherwise
        // showAd reports the not-ready error.
        return msSplashAd != null && msSplashAd.isAdValid();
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
            // The default size is the full real screen size; below, only non-zero developer values
            // replace it.
            int widgetW = UIUtils.getRealWidth(context);
            int widgetH = UIUtils.getRealHeight(context);
            int expectW = widgetW;
            int expectH = widgetH;
            // The load timeout is in seconds, so the default of 5 becomes 5000 ms when it is
            // passed to the loader.
            int timeout = 5;
            try {
                // 获取配置中开发者设置的预期宽高
                Object expectedW = localExtra.get("ad_key_width");
                // The value must be an Integer. A zero keeps the screen width, while 720 replaces
                // it. A String such as "720" throws ClassCastException, and the catch below
                // absorbs it, leaving this value and every later one in the block at its default.
                if (expectedW != null && ((Integer) expectedW) != 0) {
                    expectW = NumberUtils.parseInt(String.valueOf(expectedW));
                }
                Object expectedH = localExtra.get("ad_key_height");
                // Height follows the same rule; a cast failure here also skips the timeout read
                // below.
                if (expectedH != null && ((Integer) expectedH) != 0) {
                    expectH = NumberUtils.parseInt(String.valueOf(expectedH));
                }
                // 获取加载超时时间（秒）
                Object timeoutObj = serverExtra.get("load_timeout");
                if (timeoutObj != null) {
                    // The timeout is parsed from its string form, so a number or a numeric string
                    // both work. For example, "3" gives 3 seconds, which is passed on as 3000 ms.
                    timeout = NumberUtils.parseInt(String.valueOf(timeoutObj));
                }
            } catch (Exception e) {
                // If any option fails to read, the defaults already set are kept instead of
                // failing the load.
                e.printStackTrace();
            }
            // Requests a single ad sized by expectW and expectH, with the skip button left
            // visible.
            MsAdSlot msAdSlot = new MsAdSlot.Builder()
                    .setPid(placementId)
                    .setFetchCount(1)
                    .setWidth(expectW) // 代码位广告宽度
                    .setHeight(expectH) // 代码位广告高度
                    .setIsHideSkipBtn(false)
                    .build();

            // Seconds are converted to milliseconds here. The outcome reaches this adapter later
            // through onAdReady or onAdError.
            msSplashAdLoader = new SplashAdLoader(context, msAdSlot, this, timeout * 1000);
            msSplashAdLoader.loadAd();
        } catch (Throwable e) {
            // Throwable is caught so that any crash inside the channel loader becomes a load
            // failure, with the exception message appended.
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
        callSplashAdClick();
    }

    @Override
    public void onAdClosed() {
        LogFactory.getLogger().i(TAG, () -> "onAdClosed");
        callSplashAdClosed();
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
        callSplashAdShow();
    }

    @Override
    public void onAdPresent(ISplashAd iSplashAd) {
        // Presentation, skip, countdown ticks and time-over are only logged; only exposure, click
        // and close are forwarded to the framework.
        LogFactory.getLogger().i(TAG, () -> "onAdPresent: " + (iSplashAd == null ? "null" : iSplashAd));
    }

    @Override
    public void onAdSkip(ISplashAd iSplashAd) {
        LogFactory.getLogger().i(TAG, () -> "onAdSkip: " + (iSplashAd == null ? "null" : iSplashAd));
    }

    @Override
    public void onAdTick(long l) {
        LogFactory.getLogger().i(TAG, () -> "onAdTick: " + l);
    }

    @Override
    public void onAdTimeOver(ISplashAd iSplashAd) {
        LogFactory.getLogger().i(TAG, () -> "onAdTimeOver: " + (iSplashAd == null ? "null" : iSplashAd));
    }

    @Override
    public void showAd(ViewGroup viewGroup, Map<String, Object> map) {
        try {
            LogFactory.getLogger().i(TAG, () -> "showAd: " + placementId);
            // isReady is checked first, so a missing or invalid ad produces a show error instead
            // of a call on a null reference.
            if (isReady()) {
                msSplashAd.showAd(viewGroup);
            } else {
                callSplashAdShowError(new WMAdapterError(TBError.ERROR_ADN_NOT_READY.getErrorCode(), TBError.ERROR_ADN_NOT_READY.getMessage()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TBError errorCopy = TBError.ERROR_ADN_SHOW.copy();
            errorCopy.setInternalCode(163);
            errorCopy.setMessage(errorCopy.getMessage() + "; " + "渠道展示崩溃异常");
            errorCopy.setInternalMsg(e.getMessage());
            // Unlike the load-failure path, this passes the internal code as a string in the
            // extra-code slot, and the exception message is stored as the internal message.
            callSplashAdShowError(new WMAdapterError(errorCopy.getErrorCode(), String.valueOf(errorCopy.getInternalCode()), errorCopy.getMessage()));
        }
    }

    @Override
    public void onAdReady(ISplashAd msSplashAd) {
        LogFactory.getLogger().i(TAG, () -> "onAdReady: " + (msSplashAd == null ? "null" : msSplashAd));

        // A null ad is treated as a load failure, so the framework is never told of success
        // without an object it can show.
        if (msSplashAd == null) {
            TBError errorCopy = TBError.ERROR_ADN_LOAD.copy();
            errorCopy.setInternalCode(143);
            errorCopy.setMessage(errorCopy.getMessage() + ": " + "加载回调的参数广告对象/列表为空");
            callLoadFail(new WMAdapterError(errorCopy.getErrorCode(), errorCopy.getExtraErrorCode(), errorCopy.getMessage()));
            return;
        }

        // The parameter shadows the field of the same name, so this.msSplashAd is needed here. The
        // getData call below reads the parameter, which by then refers to the same ad.
        this.msSplashAd = msSplashAd;
        this.msSplashAd.setInteractionListener(this);

        // 竞价类型为 1 时上报 ecpm
        if (getBiddingType() == 1) {
            // If the channel returns no data, the bid is sent with the price "0"; otherwise the
            // channel's ecpm string is passed to BidPrice unchanged.
            String ecpm = "0";
            ResultBean resultBean = msSplashAd.getData();
            if (resultBean != null) {
                ecpm = resultBean.getEcpm();
            }
            callLoadBiddingSuccess(new BidPrice(ecpm));
        }
        // 加载成功
        callLoadSuccess();
    }
}
