/*
 * Adapts a WMAdSdk splash ad to the WMCustomSplashAdapter contract. loadAd validates the context
 * and slot id, reads optional size and mute extras, and hands off to loadSplashAd. That method
 * initializes the SDK through SdkInitializer when needed, and then doLoadAd builds a WMAdSlot and
 * starts a WMAdSplashad load with this adapter as listener. Load success is signalled from
 * onAdRequest. showAd renders into a container on the UI thread, and destroyAd delays the SDK
 * destroy by DESTROY_DELAY_MILLIS on the main handler.
 */
package com.wm.tobid;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.Map;

public class WMSplashLoader extends WMCustomSplashAdapter implements XAdSplashListener {

    private static final String TAG = WMSplashLoader.class.getSimpleName();

    /**
     * Delay in milliseconds between destroyAd clearing the field and the SDK splash object being
     * destroyed; 1000 ms is one second.
     */
    private static final long DESTROY_DELAY_MILLIS = 1000;

    private boolean isBidding = false;
    private boolean isReady = false;
    /**
     * Splash ads start muted, and only a set_muted extra read in loadAd changes this.
     */
    private boolean isMuted = true;

    /**
     * Read from localExtras and left at 0 when absent. doLoadAd sets a size only when both values
     * are positive.
     */
    int adWidth;
    int adHeight;

    private WMAdSplashad wmSplashAd;
    private String adSlotId;
    private Context applicationContext;
    private SplashInitCallback wmiInitCallback;


    /**
     * Continues a pending load once SDK initialization finishes, or reports ERROR_ADN_INIT as a
     * load failure when it fails.
     */
    public class SplashInitCallback implements WMAdSdk.IInitCallback {

        @Override
        public void onSuccess() {
            doLoadAd();
        }

        @Override
        public void onFail(String message) {
            callLoadFail(new WMAdapterError(TBError.ERROR_ADN_INIT.getErrorCode(), message));
        }
    }


    /**
     * Shows into the container without checking readiness. A null ad or a null container becomes a
     * splash show error, with the message chosen by whether the ad was null.
     */
    public void showAd(ViewGroup container) {
        if (wmSplashAd != null && container != null) {
            wmSplashAd.show(container);
        } else {
            String error = StringDecoder.decode(wmSplashAd == null ? "tqmbti!tipxBe!gbjm-xnTqmbtiBe!jt!ovmm"
                    : "tqmbti!tipxBe!gbjm-wjfxHspvq!jt!ovmm");
            AdapterLogUtils.e(TAG, error);
            callSplashAdShowError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));
        }
    }

    /**
     * Mediation entry point. It needs a non-null container and a ready ad, and it runs the show on
     * the UI thread, posting it when needed. isReady is reset after every attempt that does not
     * throw.
     */
    @Override
    public void showAd(ViewGroup viewGroup, Map<String, Object> localExtras) {
        try {

            AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!tipxBe!jtSfbez!") + isReady());
            if (viewGroup != null) {
                if (isReady()) {
                    if (ThreadUtils.isUIThread(StringDecoder.decode("tipxBe"))) {
                        showAd(viewGroup);
                    } else {
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                showAd(viewGroup);
                            }
                        });
                    }
                } else {
                    String error = StringDecoder.decode("tqmbti!tipxBe!gbjm-opu!sfbez");
                    AdapterLogUtils.e(TAG, error);
                    callSplashAdShowError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));
                }
            } else {
                String error = StringDecoder.decode("tqmbti!tipxBe!gbjm-be!dpoubjofs!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, error);
                callSplashAdShowError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));
            }
            isReady = false;
        } catch (Throwable throwable) {
            String error = StringDecoder.decode("tqmbti!tipxBe!gbjm-") + throwable;
            AdapterLogUtils.e(TAG, error);
            callSplashAdShowError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), error));
        }
    }


    /**
     * mm load ad impl
     */
    private void doLoadAd() {

        // Builds the slot from the stored fields. A size is set only when both dimensions are
        // positive, so 1080 by 0 sets no size at all. The slot and listener go to load() rather
        // than to the constructor.
        AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!tubsuMpbe-") + Thread.currentThread().getName());

        WMAdSlot.Builder builder = new WMAdSlot.Builder()
                .setSlotId(adSlotId);
        if (adWidth > 0 && adHeight > 0)
            builder.setAdSize(adWidth, adHeight);
        builder.setMuted(isMuted);
        wmSplashAd = new WMAdSplashad();

        wmSplashAd.load(builder.builder(), this);

    }

    /**
     * Any Throwable from destroy is caught and logged as a warning, so a failing release inside
     * the delayed task goes no further.
     */
    private static void destroySplashAd(final WMAdSplashad splashAd) {
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable e) {
                AdapterLogUtils.w(TAG, StringDecoder.decode("tqmbti!eftuspz!gbjm-") + e);
            }
        }
    }


    /**
     * Clears the field at once, so isReady and showAd see no ad. The SDK destroy is posted on
     * ThreadUtils.mMainHandler to run DESTROY_DELAY_MILLIS later.
     */
    @Override
    public void destroyAd() {
        AdapterLogUtils.w(TAG, StringDecoder.decode("tqmbti!eftuspzBe"));
        wmiInitCallback = null;
        if (wmSplashAd != null) {
            final WMAdSplashad splashAd = wmSplashAd;
            wmSplashAd = null;
            ThreadUtils.mMainHandler.postDelayed(() -> WMSplashLoader.destroySplashAd(splashAd), DESTROY_DELAY_MILLIS);
        }
        isReady = false;
    }

    @Override
    public boolean isReady() {
        return wmSplashAd != null && wmSplashAd.isReady();
    }


    /**
     * Validates the context and slot id the same way as the reward adapter, including error code
     * 141 for an empty id. The outer catch reports any Throwable as ERROR_ADN_LOAD using its
     * message.
     */
    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // Only a bidding type of exactly 1 enables reporting an eCPM bid price when the ad
            // arrives.
            isBidding = getBiddingType() == 1;
            AdapterLogUtils.release_d(TAG, StringDecoder.decode("tqmbti!mpbejoh-jtDmjfouCjeejoh!") + isBidding);
            if (context == null) {
                String error = StringDecoder.decode("tqmbti!mpbe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, error);
                callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), error));
                return;
            }

            applicationContext = context.getApplicationContext();
            adSlotId = (String) serverExtras.get(StringDecoder.decode("qmbdfnfouJe"));
            if (TextUtils.isEmpty(adSlotId)) {
                String error = StringDecoder.decode("\u5f61\u61a6\u86c5\u7e61\ua094\u5f24\u8842\u5f8e\u8b8a\u6403\u75b1\u5e7b\u8abb");
                AdapterLogUtils.e(TAG, StringDecoder.decode("tqmbti!mpbeBe!gbjm-") + error);
                callLoadFail(new WMAdapterError(141, error));
                return;
            }

            // The inner try makes the extras optional. A bad value is logged as a warning and
            // loading still proceeds with whatever fields were set before the failure. The mute
            // lookup does not check for a null map, so a null localExtras throws there, lands in
            // this catch, and the load continues.
            try {
                AdapterLogUtils.d(TAG, StringDecoder.decode("mpdbmFyusb>") + localExtras);
                if (localExtras != null && !localExtras.isEmpty()) {
                    for (String key : localExtras.keySet()) {
                        AdapterLogUtils.w(TAG, StringDecoder.decode("lfz>") + key + StringDecoder.decode("-") + localExtras.get(key));
                    }
                }

                // Both size keys must be present. The values are unboxed as int, so a non-Integer
                // value throws into the inner catch, possibly after adWidth has already been
                // assigned.
                if (localExtras != null && localExtras.containsKey(StringDecoder.decode("be`lfz`xjeui")) && localExtras.containsKey(StringDecoder.decode("be`lfz`ifjhiu"))) {
                    adWidth = (int) localExtras.get(StringDecoder.decode("be`lfz`xjeui"));
                    adHeight = (int) localExtras.get(StringDecoder.decode("be`lfz`ifjhiu"));
                    AdapterLogUtils.d(TAG, StringDecoder.decode("beXjeui>") + adWidth + StringDecoder.decode("-beIfjhiu>") + adHeight);
                }
                if (localExtras.get(StringDecoder.decode("tfu`nvufe")) != null) {
                    isMuted = (Boolean) localExtras.get(StringDecoder.decode("tfu`nvufe"));
                }
            }catch (Throwable throwable){
                AdapterLogUtils.w(TAG,StringDecoder.decode("\ufffd\ufffd\u648b\u9c38\u7c83\u6c7b\u6c39\u7621\u7589"));
            }
            loadSplashAd();
        }catch (Throwable throwable){
            AdapterLogUtils.e(TAG, StringDecoder.decode("tqmbti!mpbeBe!gbjm-") + throwable.getMessage());
            callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), StringDecoder.decode("tqmbti!mpbeBe!gbjm-") + throwable.getMessage()));
        }
    }

    /**
     * Loads at once when the SDK is initialized; otherwise it starts initialization and lets
     * SplashInitCallback call doLoadAd on success.
     */
    public void loadSplashAd() {
        if (SdkInitializer.isInitialized()) {
            AdapterLogUtils.release_d(TAG, StringDecoder.decode("nn!beo!jt!sfbez"));
            doLoadAd();
        } else {
            AdapterLogUtils.release_d(TAG, StringDecoder.decode("nn!beo!joju///"));
            wmiInitCallback = new SplashInitCallback();
            SdkInitializer.getInstance().init(applicationContext, WMTBAdapterConstant.appToken, WMTBAdapterConstant.appKey, null, wmiInitCallback);
        }
    }


    @Override
    public void notifyBiddingResult(WMBidResult wmBidResult) {
        // Only a win sends the SDK a win notification, and only while an ad object exists. A loss
        // is only logged.
        if (wmBidResult != null) {
            AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!opujgzCjeejohSftvmu-jtXjo>") + wmBidResult.isWin + StringDecoder.decode("-dvssfodz>-qsjdf>") + wmBidResult.winEcpm);
            if (null != wmSplashAd && wmBidResult.isWin) {
                wmSplashAd.sendWinNotificationWithInfo(null);
            }
        }
    }


    @Override
    public void onAdDismissed() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!poBeEjtnjttfe"));
        callSplashAdClosed();
    }

    @Override
    public void onAdDownloadFail(String message) {
        AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!poBeEpxompbeGbjm"));
    }

    @Override
    public void onAdDownloadSuccess() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!poBeEpxompbeTvddftt"));
    }

    @Override
    public void onAdRequest() {
        AdapterLogUtils.i(TAG, StringDecoder.decode("tqmbti!poBeSfrvftu-") + StringDecoder.decode(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38"));

        // Treated as the load-complete signal. It is ignored after destroyAd; otherwise, in
        // bidding mode, the eCPM is reported as a string BidPrice before callLoadSuccess.
        if (wmSplashAd == null) return;
        isReady = true;
        if (isBidding) {
            double ecpm = wmSplashAd.getECPM();
            AdapterLogUtils.i(TAG, StringDecoder.decode("\u63e0\u6a0c\u5f38\u787d)\u6247*>") + ecpm);
            callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
        }
        callLoadSuccess();
    }

    /**
     * Zoom-out events are not forwarded to the mediation layer.
     */
    @Override
    public void onAdZoomOut() {

    }

    @Override
    public void onAdZoomOutClick() {
    }

    @Override
    public void onAdZoomOutDismissed() {
    }

    @Override
    public void onClick() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!poDmjdl"));
        callSplashAdClick();
    }

    @Override
    public void onExposure() {
        AdapterLogUtils.d(TAG, StringDecoder.decode("tqmbti!poFyqptvsf"));
        callSplashAdShow();
    }

    @Override
    public void onExposureFailed(String eMessage) {
        AdapterLogUtils.w(TAG, StringDecoder.decode("obujwf!poFyqptvsfGbjmfe") + eMessage);
        callSplashAdShowError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), StringDecoder.decode("tqmbti!fyqptvsfGbjmfe-") + eMessage));
    }

    @Override
    public void onNoAd(String eMessage) {
        AdapterLogUtils.e(TAG, StringDecoder.decode("tqmbti!poOpBe-") + eMessage + StringDecoder.decode("-") + StringDecoder.decode(isBidding ? "\u8b1f\u5f38" : "\u673b\u5f38"));
        callLoadFail(new WMAdapterError(TBError.ERROR_NO_FILL.getErrorCode(), eMessage));
    }


}
