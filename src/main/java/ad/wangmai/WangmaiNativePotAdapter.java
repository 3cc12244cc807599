/*
 * Loads one native ad through the network's native-pot ad object, following the same
 * init-then-load flow as the express adapter but without size handling. load reads optional mute
 * and autoplay flags from localExtra, then initAndLoad calls loadAd at once or after
 * PotInitCallback succeeds. Each present callback wraps the response in a WMNativeAdAdapter built
 * with those flags, adds it to ads and reports the list with the pot's eCPM. Click and exposure
 * events are forwarded to the latest wrapped item, and nativePot is the handle shared by
 * readiness, win notice and destroy.
 */
package ad.wangmai;

import android.content.Context;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdNativePot;
import com.wangmai.common.Ilistener.XAdNativePotListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.nativepot.NativeWMResponse;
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

public class WangmaiNativePotAdapter extends BaseNativeAdapter {

    public final String tag = WangmaiNativePotAdapter.class.getSimpleName();
    public Context context;
    public WMCustomNativeAdapter adapter;
    public NativeAdListener loadListener;
    public String slotId;
    public PotInitCallback initCallback;
    /**
     * Cleared at each load; each present callback appends to it, and the whole list is reported.
     */
    public List<WMNativeAdAdapter> ads = new ArrayList<>();
    public WMAdNativePot nativePot;
    /**
     * The most recently presented item; click and exposure callbacks reach only this one.
     */
    public WMNativeAdAdapter presentedAd;
    /**
     * Both default to true and change only when localExtra supplies a value. The values persist
     * into later loads on the same adapter.
     */
    public boolean autoPlay = true;
    public boolean muted = true;

    public WangmaiNativePotAdapter(Context context, WMCustomNativeAdapter adapter, NativeAdListener loadListener) {
        this.context = context;
        this.adapter = adapter;
        this.loadListener = loadListener;
    }

    @Override
    public void destroy() {
        initCallback = null;
        if (nativePot != null) {
            final WMAdNativePot pot = nativePot;
            // Nulling the field first makes isAdReady and notifyWin stop using the pot at once.
            // The local copy is kept for the destroy call.
            nativePot = null;
            if (ThreadUtils.isUIThread(StringDecoder.decode("obujwf!eftuspzBe"))) {
                pot.destroy();
            } else {
                // Unlike the express adapter, an off-UI-thread call posts the destroy to the UI
                // thread, so it runs after this method returns.
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pot != null) {
                            pot.destroy();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void notifyWin(double winnerPrice) {
        if (nativePot != null) {
            // winnerPrice is not forwarded; the win notice carries null info.
            nativePot.sendWinNotificationWithInfo(null);
        }
    }

    @Override
    public void load(String adSlot, Map<String, Object> localExtra, Map<String, Object> versionParam) {
        try {
            AdapterLogUtils.release_d(tag, StringDecoder.decode("obujwf!mpbeBe///"));
            ads.clear();
            this.slotId = adSlot;
            // Without an adapter, the listener, if present, gets a failure with code 141. Without
            // a listener the load stops after logging.
            if (adapter == null) {
                String msg = StringDecoder.decode("XNDvtupnObujwfBebqufs\u5e7b\u8abb\ufffd");
                AdapterLogUtils.e(tag, msg);
                if (loadListener != null) {
                    loadListener.onNativeAdFailToLoad(new WMAdapterError(141, msg));
                }
                return;
            }
            if (loadListener == null) {
                AdapterLogUtils.e(tag, StringDecoder.decode("obujwf!BeMjtufofs\u5e7b\u8abb\""));
                return;
            }
            // A null localExtra throws here, and the outer catch turns that into an ERROR_ADN_LOAD
            // failure. A non-Boolean value fails the cast the same way.
            if (localExtra.get(StringDecoder.decode("tfu`nvufe")) != null) {
                muted = (boolean) localExtra.get(StringDecoder.decode("tfu`nvufe"));
            }
            if (localExtra.get(StringDecoder.decode("tfu`bvupqmbz")) != null) {
                autoPlay = (boolean) localExtra.get(StringDecoder.decode("tfu`bvupqmbz"));
            }

            initAndLoad();
        } catch (Throwable e) {
            AdapterLogUtils.e(tag, StringDecoder.decode("obujwf!mpbeBe!gbjm-") + e);
            if (loadListener != null) {
                // Unlike the express adapter, this message uses e.toString(), which keeps the
                // exception class name.
                loadListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), e.toString()));
            }
        }
    }

    @Override
    public boolean isAdReady() {
        // True only after a present callback in the current load, while the pot exists and reports
        // itself ready.
        return !ads.isEmpty() && nativePot != null && nativePot.isReady();
    }

    public void loadAd() {
        AdapterLogUtils.d(tag, StringDecoder.decode("obujwf!epGfudiBe!") + Thread.currentThread().getName());

        WMAdSlot.Builder builder = new WMAdSlot.Builder().setSlotId(slotId);
        // No slot size is set here; results arrive only through this listener.
        nativePot = new WMAdNativePot(builder.builder(), new XAdNativePotListener() {
            @Override
            public void onAdRequest() {
                AdapterLogUtils.d(tag, StringDecoder.decode("obujwf!poBeSfrvftu"));
            }

            @Override
            public void onNoAd(String errorMessage) {
                AdapterLogUtils.w(tag, StringDecoder.decode("obujwf!poOpBe-") + errorMessage);
                if (loadListener != null) {
                    // No-fill is reported as ERROR_NO_FILL here, whereas the express adapter uses
                    // ERROR_ADN_LOAD.
                    loadListener.onNativeAdFailToLoad(new WMAdapterError(TBError.ERROR_NO_FILL.getErrorCode(), errorMessage));
                }
            }

            @Override
            public void onClick() {
                AdapterLogUtils.d(tag, StringDecoder.decode("obujwf!poDmjdl"));
                if (presentedAd != null) {
                    presentedAd.clickAd();
                }
            }

            @Override
            public void onExposure() {
                AdapterLogUtils.d(tag, StringDecoder.decode("obujwf!poFyqptvsf"));
                if (presentedAd != null) {
                    presentedAd.reportAdShow();
                }
            }

            @Override
            public void onNativePresent(NativeWMResponse nativeWMResponse) {
                // A present callback after destroy finds no nativePot and is dropped without any
                // report.
                if (nativePot != null) {
                    // Each response gets the autoPlay and muted values current at this moment.
                    presentedAd = new WMNativeAdAdapter(context, nativeWMResponse, autoPlay, muted);
                    ads.add(presentedAd);
                    double ecpm = nativePot.getECPM();
                    AdapterLogUtils.d(tag, StringDecoder.decode("ObujwfBe!poObujwfQsftfou!") + ecpm);
                    if (loadListener != null) {
                        loadListener.onNativeAdLoadSuccess(ads, ecpm);
                    }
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
        });
    }

    public void initAndLoad() {
        // When the SDK is already initialised, the load starts synchronously on the calling
        // thread; otherwise it starts from PotInitCallback.onSuccess.
        if (SdkInitializer.isInitialized()) {
            AdapterLogUtils.release_d(tag, StringDecoder.decode("nn!beo!jt!sfbez"));
            loadAd();
        } else {
            AdapterLogUtils.release_d(tag, StringDecoder.decode("nn!beo!joju///"));
            initCallback = new PotInitCallback();
            SdkInitializer.getInstance().init(context, WMTBAdapterConstant.appToken
                    , WMTBAdapterConstant.appKey, null, initCallback);
        }
    }

    /**
     * Continues the pending load once the SDK is initialised, or reports ERROR_ADN_INIT with the
     * SDK's error text.
     */
    public class PotInitCallback implements WMAdSdk.IInitCallback {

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
