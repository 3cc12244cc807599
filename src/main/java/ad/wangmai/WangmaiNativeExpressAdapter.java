/*
 * Loads one express native ad from the ad network for a slot, running SDK initialisation first
 * when needed. load checks its collaborators, reads an optional size from localExtra and calls
 * initAndLoad, which either calls loadAd at once or waits for ExpressInitCallback. loadAd creates
 * the WMAdNativeExpress with a listener. On render success that listener wraps the view in a
 * NativeExpressAdData, adds it to ads and reports the list with the ad's eCPM, while failures go
 * to onNativeAdFailToLoad. Click, exposure and close events are forwarded to the latest adData,
 * and expressAd is the handle shared by readiness, win notice and destroy.
 */
package ad.wangmai;

import android.content.Context;
import android.view.View;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdNativeExpress;
import com.wangmai.common.Ilistener.XAdNativeExpressListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.wm.tobid.SdkInitializer;
import com.wm.tobid.StringDecoder;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WangmaiNativeExpressAdapter extends BaseNativeAdapter {

    public final String tag = WangmaiNativeExpressAdapter.class.getSimpleName();
    public Context context;
    public WMCustomNativeAdapter adapter;
    public NativeAdListener loadListener;
    public String slotId;
    /**
     * Both stay 0 unless load finds both size keys in localExtra. A later load without the keys
     * keeps the earlier values.
     */
    public int adWidth;
    public int adHeight;
    /**
     * Set by initAndLoad only when the SDK is not yet initialised; destroy clears this reference.
     */
    public ExpressInitCallback initCallback;
    public WMAdNativeExpress expressAd;
    /**
     * The most recently rendered item; click, exposure and close callbacks reach only this one.
     */
    public NativeExpressAdData adData;
    /**
     * Cleared at the start of each load and passed whole to onNativeAdLoadSuccess, so each render
     * success reports every item added since that load began.
     */
    public List<NativeExpressAdData> ads = new ArrayList<>();

    public WangmaiNativeExpressAdapter(Context context, WMCustomNativeAdapter adapter, NativeAdListener loadListener) {
        this.context = context;
        this.adapter = adapter;
        this.loadListener = loadListener;
    }

    @Override
    public void destroy() {
        initCallback = null;
        if (expressAd != null) {
            // The field is nulled before destroying, so isAdReady and notifyWin see no ad from
            // here on. The local copy keeps the instance for a deferred destroy.
            final WMAdNativeExpress expressAd1 = expressAd;
            expressAd = null;
            if (ThreadUtils.isUIThread(StringDecoder.decode("fyqsftt!eftuspz"))) {
                expressAd1.destroy();
            } else {
                // Off the UI thread, the destroy is handed to the thread pool rather than run
                // here, so it may finish after this method returns.
                ThreadUtils.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        if (expressAd1 != null) {
                            expressAd1.destroy();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void notifyWin(double winnerPrice) {
        if (expressAd != null) {
            // The win notice is sent with null info; winnerPrice is not used.
            expressAd.sendWinNotificationWithInfo(null);
        }
    }

    @Override
    public void load(String adSlot, Map<String, Object> localExtra, Map<String, Object> versionParam) {
        try {
            AdapterLogUtils.release_d(tag, StringDecoder.decode("fyqsftt!mpbeBe///"));
            // Clearing first keeps isAdReady false for this load until a new render succeeds.
            ads.clear();
            this.slotId = adSlot;
            // A missing adapter is reported as no-fill if a listener exists. A missing listener
            // ends the load with only a log line.
            if (adapter == null) {
                String msg = StringDecoder.decode("XNDvtupnObujwfBebqufs\u5e7b\u8abb\ufffd");
                AdapterLogUtils.e(tag, msg);
                if (loadListener != null) {
                    loadListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_NO_FILL.getErrorCode(), msg));
                }
                return;
            }
            if (loadListener == null) {
                AdapterLogUtils.e(tag, StringDecoder.decode("fyqsftt!BeMjtufofs\u5e7b\u8abb\""));
                return;
            }

            // Size parsing has its own try, so a bad value only logs a warning and the load
            // continues with the previous or default size. Examples are a Long or a null, either
            // of which fails the int cast.
            try {
                if (localExtra != null && localExtra.containsKey(StringDecoder.decode("be`lfz`xjeui")) && localExtra.containsKey(StringDecoder.decode("be`lfz`ifjhiu"))) {
                    adWidth = (int) localExtra.get(StringDecoder.decode("be`lfz`xjeui"));
                    adHeight = (int) localExtra.get(StringDecoder.decode("be`lfz`ifjhiu"));
                    AdapterLogUtils.d(tag, StringDecoder.decode("beXjeui>") + adWidth + StringDecoder.decode("-beIfjhiu>") + adHeight);
                }
            } catch (Throwable e) {
                AdapterLogUtils.w(tag, StringDecoder.decode("\ufffd\ufffd\u648b\u9c38\u7c83\u6c7b\u6c39\u7621\u7589-") + e);
            }
            initAndLoad();
        } catch (Throwable e) {
            // Any other exception during setup becomes an ERROR_ADN_LOAD failure carrying the
            // exception's message.
            AdapterLogUtils.e(tag, StringDecoder.decode("fyqsftt!mpbeBe!gbjm-") + e);
            if (loadListener != null) {
                loadListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public boolean isAdReady() {
        // Ready only after at least one render success in the current load, while the ad object
        // still exists and reports itself ready. Destroy makes this false by nulling expressAd.
        return !ads.isEmpty() && expressAd != null && expressAd.isReady();
    }

    /**
     * No separate load call is made here; every later result arrives through the listener given to
     * the constructor.
     */
    public void loadAd() {
        AdapterLogUtils.d(tag, StringDecoder.decode("fyqsftt!epGfudiBe-") + Thread.currentThread().getName());

        WMAdSlot.Builder builder = new WMAdSlot.Builder().setSlotId(slotId);
        // Both fields start at 0, so without size keys the builder still gets setAdSize(0, 0).
        // Only a negative value from localExtra skips the call.
        if (adWidth >= 0 && adHeight >= 0) {
            builder.setAdSize(adWidth, adHeight);
        }
        expressAd = new WMAdNativeExpress(builder.builder(), new XAdNativeExpressListener() {
            @Override
            public void onAdRequest() {
                AdapterLogUtils.d(tag, StringDecoder.decode("fyqsftt!poBeSfrvftu"));
            }

            @Override
            public void onADIsVideo(boolean isVideo) {
                AdapterLogUtils.d(tag, StringDecoder.decode("fyqsftt!poBEJtWjefp") + isVideo);
            }

            @Override
            public void onNoAd(String errorMessage) {
                AdapterLogUtils.w(tag, StringDecoder.decode("fyqsftt!poOpBe-") + errorMessage);
                if (loadListener != null) {
                    loadListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), errorMessage));
                }
            }

            @Override
            public void onRenderSuccess(View view, int width, int height) {
                AdapterLogUtils.i(tag, StringDecoder.decode("fyqsftt!poSfoefsTvddftt"));
                // A render that arrives after destroy, when expressAd is null, is ignored and
                // nothing is reported.
                if (expressAd != null) {
                    adData = new NativeExpressAdData(expressAd, view, width, height);
                    ads.add(adData);
                    // The eCPM is passed as the extra argument of onNativeAdLoadSuccess.
                    double ecpm = expressAd.getECPM();
                    AdapterLogUtils.i(tag, StringDecoder.decode("\u63e0\u6a0c\u5f38\u787d)\u6247*>") + ecpm);
                    if (loadListener != null) {
                        loadListener.onNativeAdLoadSuccess(ads, ecpm);
                    }
                }
            }

            @Override
            public void onRenderFailed(String errorMessage) {
                AdapterLogUtils.d(tag, StringDecoder.decode("fyqsftt!poSfoefsGbjmfe-") + errorMessage);
                if (loadListener != null) {
                    // Render failures use the same ERROR_ADN_LOAD code as no-fill here, with a
                    // fixed prefix ahead of the network's message.
                    loadListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), StringDecoder.decode("fyqsftt!poSfoefsGbjmfe-") + errorMessage));
                }
            }

            @Override
            public void onClick() {
                AdapterLogUtils.d(tag, StringDecoder.decode("fyqsftt!poDmjdl"));
                // Events that arrive before any render success find no adData and are dropped.
                if (adData != null) {
                    adData.notifyClick();
                }
            }

            @Override
            public void onExposure() {
                AdapterLogUtils.d(tag, StringDecoder.decode("fyqsftt!poFyqptvsf"));
                if (adData != null) {
                    adData.notifyExposure();
                }
            }

            @Override
            public void onAdDownloadFail(String msg) {
                // Download results are only logged and change no state.
                AdapterLogUtils.w(tag, StringDecoder.decode("obujwf!poBeEpxompbeGbjm") + msg);
            }

            @Override
            public void onAdDownloadSuccess() {
                AdapterLogUtils.w(tag, StringDecoder.decode("obujwf!poBeEpxompbeTvddftt"));
            }

            @Override
            public void onAdClose() {
                AdapterLogUtils.d(tag, StringDecoder.decode("fyqsftt!poBeDmptf"));
                if (adData != null) {
                    // Closing the ad is reported upward as a dislike selection through adData.
                    adData.notifyDislike(StringDecoder.decode("poBeDmptf"));
                }
            }
        });
    }

    public void initAndLoad() {
        // When the SDK is already initialised, the load starts synchronously on the calling
        // thread; otherwise it starts from ExpressInitCallback.onSuccess.
        if (SdkInitializer.isInitialized()) {
            AdapterLogUtils.release_d(tag, StringDecoder.decode("nn!beo!jt!sfbez"));
            loadAd();
        } else {
            AdapterLogUtils.release_d(tag, StringDecoder.decode("nn!beo!joju///"));
            initCallback = new ExpressInitCallback();
            SdkInitializer.getInstance().init(context, WMTBAdapterConstant.appToken
                    , WMTBAdapterConstant.appKey, null, initCallback);
        }
    }

    /**
     * Continues the pending load once initialisation succeeds, using the slot and size already
     * stored by load. Failure reports ERROR_ADN_INIT with the SDK's error text.
     */
    public class ExpressInitCallback implements WMAdSdk.IInitCallback {

        @Override
        public void onSuccess() {
            loadAd();
        }

        @Override
        public void onFail(String error) {
            AdapterLogUtils.e(tag, error);
            if (loadListener != null) {
                loadListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_ADN_INIT.getErrorCode(), error));
            }
        }
    }
}
