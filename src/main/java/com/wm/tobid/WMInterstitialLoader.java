/*
 * Adapts the network's interstitial ad to the mediation layer's interstitial contract. loadAd
 * validates the context and placement id, reads optional mute and size settings, and records
 * whether bidding is in use. It then calls fetchAd, which loads at once if SdkInitializer is
 * already initialized, or first runs init and loads from InterstitialInitCallback. The
 * XAdInterstitialListener methods turn SDK events into callLoad and callVideoAd calls.
 * wmAdInterstitial is the shared state: doFetchAd sets it, isReady, showAd and notifyBiddingResult
 * read it, and destroyAd clears it.
 */
package com.wm.tobid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdInterstitial;
import com.wangmai.common.Ilistener.XAdInterstitialListener;
import com.wangmai.common.bean.WMAdSlot;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.HashMap;
import java.util.Map;

public class WMInterstitialLoader extends WMCustomInterstitialAdapter implements XAdInterstitialListener
{
    private static final String TAG;
    /**
     * Requested size in pixels. It is applied only when both adWidth and adHeight are positive.
     */
    int adHeight;
    String adSlotId;
    int adWidth;
    private Context applicationContext;
    /**
     * True when getBiddingType() was 1 at load time. It decides whether onAdRequest reports a bid
     * price before load success.
     */
    private boolean isBidding;
    /**
     * Set when a load succeeds and cleared by show and destroy; the isReady() override does not
     * read this field and asks wmAdInterstitial instead.
     */
    private boolean isReady;
    /**
     * Defaults to true and is overwritten only when the load options carry the mute key with a
     * Boolean value.
     */
    boolean isMuted;
    WMAdInterstitial wmAdInterstitial;
    /**
     * Holds the callback while an init started by fetchAd is pending; destroyAd drops this
     * reference.
     */
    private InterstitialInitCallback wmiInitCallback;
    
    public WMInterstitialLoader() {
        this.isBidding = false;
        this.isReady = false;
        this.isMuted = true;
    }
    
    /**
     * Must run on the UI thread; the three-argument overload guarantees that. Either argument
     * being null is reported as a play error with the show error code.
     */
    public void showAd(final Activity activity) {
        final WMAdInterstitial wmAdInterstitial = this.wmAdInterstitial;
        if (wmAdInterstitial != null && activity != null) {
            wmAdInterstitial.show(activity);
        }
        else {
            final StringBuilder sb = new StringBuilder();
            String s;
            // When both values are null, the message about the interstitial takes priority over
            // the one about the activity.
            if (wmAdInterstitial == null) {
                s = "joufstujujbm!tipxBe!gbjm-xnBeJoufstujujbm!jt!ovmm";
            }
            else {
                s = "joufstujujbm!tipxBe!gbjm-bdujwjuz!jt!ovmm";
            }
            sb.append(StringDecoder.decode(s));
            final String string = sb.toString();
            AdapterLogUtils.e(WMInterstitialLoader.TAG, string);
            this.callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), string));
        }
    }
    
    @Override
    public void showAd(final Activity activity, final HashMap<String, String> hashMap, final Map<String, Object> map) {
        try {
            final String tag = WMInterstitialLoader.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("joufstujujbm!tipxBe!jtSfbez!"));
            sb.append(this.isReady());
            AdapterLogUtils.d(tag, sb.toString());
            if (activity != null) {
                if (this.isReady()) {
                    if (ThreadUtils.isUIThread(StringDecoder.decode("tipxBe"))) {
                        this.showAd(activity);
                    }
                    else {
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                WMInterstitialLoader.this.showAd(activity);
                            }
                        });
                    }
                }
                else {
                    final String s = StringDecoder.decode("joufstujujbm!tipxBe!gbjm-jt!opu!sfbez");
                    AdapterLogUtils.e(tag, s);
                    this.callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), s));
                }
            }
            else {
                final String s2 = StringDecoder.decode("joufstujujbm!tipxBe!gbjm-bdujwjuz!dbo(u!cf!ovmm");
                AdapterLogUtils.e(tag, s2);
                this.callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), s2));
            }
            // The ready flag is cleared after every normal show attempt, including rejected ones,
            // but not when the catch below runs.
            this.isReady = false;
        }
        catch (Throwable t) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode("joufstujujbm!tipxBe!gbjm-"));
            sb2.append(t);
            final String string = sb2.toString();
            AdapterLogUtils.e(WMInterstitialLoader.TAG, string);
            this.callVideoAdPlayError(new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), string));
        }
    }
    
    /**
     * Builds a slot from the placement id and mute flag and creates a new interstitial with this
     * loader as its listener. Any previous reference is replaced, and the load result comes back
     * through onAdRequest or onNoAd.
     */
    private void doFetchAd() {
        final String tag = WMInterstitialLoader.TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("joufstujujbm!tubsuMpbe-"));
        sb.append(Thread.currentThread().getName());
        AdapterLogUtils.d(tag, sb.toString());
        final WMAdSlot.Builder setMuted = new WMAdSlot.Builder().setSlotId(this.adSlotId).setMuted(this.isMuted);
        final int adWidth = this.adWidth;
        // Size needs both sides positive: for example 600 by 0 leaves the slot without a size, so
        // the SDK's default is used.
        if (adWidth > 0) {
            final int adHeight = this.adHeight;
            if (adHeight > 0) {
                setMuted.setAdSize(adWidth, adHeight);
            }
        }
        (this.wmAdInterstitial = new WMAdInterstitial(setMuted.builder(), this)).load();
    }
    
    @Override
    public void destroyAd() {
        this.wmiInitCallback = null;
        final WMAdInterstitial wmAdInterstitial = this.wmAdInterstitial;
        if (wmAdInterstitial != null) {
            this.wmAdInterstitial = null;
            if (ThreadUtils.isUIThread(StringDecoder.decode("joufstujujbm!eftuspzBe"))) {
                wmAdInterstitial.destroy();
            }
            else {
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        final WMAdInterstitial interstitial = wmAdInterstitial;
                        if (interstitial != null) {
                            interstitial.destroy();
                        }
                    }
                });
            }
        }
        this.isReady = false;
    }
    
    /**
     * When the SDK is not yet initialized, it starts init with the constant token and key and no
     * custom controller. Init success then continues with doFetchAd, and init failure becomes a
     * load failure.
     */
    public void fetchAd() {
        if (SdkInitializer.isInitialized()) {
            AdapterLogUtils.release_d(WMInterstitialLoader.TAG, StringDecoder.decode("nn!beo!jt!sfbez"));
            this.doFetchAd();
        }
        else {
            AdapterLogUtils.release_d(WMInterstitialLoader.TAG, StringDecoder.decode("nn!beo!joju///"));
            this.wmiInitCallback = new InterstitialInitCallback();
            SdkInitializer.getInstance().init(this.applicationContext, WMTBAdapterConstant.appToken, WMTBAdapterConstant.appKey, null, this.wmiInitCallback);
        }
    }
    
    @Override
    public boolean isReady() {
        final WMAdInterstitial wmAdInterstitial = this.wmAdInterstitial;
        return wmAdInterstitial != null && wmAdInterstitial.isReady();
    }
    
    @Override
    public void loadAd(final Context context, final Map<String, Object> map, final Map<String, Object> map2) {
        try {
            final String tag = WMInterstitialLoader.TAG;
            AdapterLogUtils.release_d(tag, StringDecoder.decode("joufstujujbm!mpbeBe///"));
            String msg;
            WMAdapterError wmAdapterError;
            if (context == null) {
                msg = StringDecoder.decode("joufstujujbm!mpbeBe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(tag, msg);
                wmAdapterError = new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), msg);
            }
            else {
                // Keeps the application context rather than the caller's context, because fetchAd
                // may later pass it to SDK init.
                this.applicationContext = context.getApplicationContext();
                this.adSlotId = (String)map2.get(StringDecoder.decode("qmbdfnfouJe"));
                if (TextUtils.isEmpty(this.adSlotId)) {
                    msg = StringDecoder.decode("joufstujujbm!mpbeBe!gbjm-\u5f61\u61a6\u86c5\u7e61\ua094\u5f24\u8842\u5f8e\u8b8a\u6403\u75b1\u5e7b\u8abb");
                    AdapterLogUtils.e(tag, msg);
                    // A missing or empty placement id is reported with code 141 rather than a
                    // TBError code.
                    wmAdapterError = new WMAdapterError(141, msg);
                }
                else {
                    if (map != null) {
                        if (map.containsKey(StringDecoder.decode("tfu`nvufe"))) {
                            try {
                                // A non-Boolean value throws ClassCastException and a null value
                                // throws on unboxing. Both are logged as warnings and the previous
                                // mute setting is kept.
                                this.isMuted = (Boolean)map.get(StringDecoder.decode("tfu`nvufe"));
                            }
                            catch (Throwable t) {
                                final String tag2 = WMInterstitialLoader.TAG;
                                final StringBuilder sb = new StringBuilder();
                                sb.append(StringDecoder.decode("jtNvufe!gbjm-"));
                                sb.append(t);
                                AdapterLogUtils.w(tag2, sb.toString());
                            }
                        }
                        // Both keys must be present. If the width cast succeeds but the height
                        // cast fails, adWidth is already updated while adHeight keeps its old
                        // value.
                        if (map.containsKey(StringDecoder.decode("be`lfz`xjeui")) && map.containsKey(StringDecoder.decode("be`lfz`ifjhiu"))) {
                            try {
                                this.adWidth = (Integer)map.get(StringDecoder.decode("be`lfz`xjeui"));
                                this.adHeight = (Integer)map.get(StringDecoder.decode("be`lfz`ifjhiu"));
                                final String tag3 = WMInterstitialLoader.TAG;
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append(StringDecoder.decode("beXjeui>"));
                                sb2.append(this.adWidth);
                                sb2.append(StringDecoder.decode("-beIfjhiu>"));
                                sb2.append(this.adHeight);
                                AdapterLogUtils.d(tag3, sb2.toString());
                            }
                            catch (Throwable t2) {
                                final String tag4 = WMInterstitialLoader.TAG;
                                final StringBuilder sb3 = new StringBuilder();
                                sb3.append(StringDecoder.decode("\ufffd\ufffd\u648b\u9c38\u7c83\u6c7b\u6c39\u7621\u7589-"));
                                sb3.append(t2);
                                AdapterLogUtils.w(tag4, sb3.toString());
                            }
                        }
                    }
                    // A bidding type of 1 puts the loader in bidding mode, which makes onAdRequest
                    // report the eCPM as a bid.
                    this.isBidding = (this.getBiddingType() == 1);
                    this.fetchAd();
                    // The success path returns here, so the callLoadFail below is reached only for
                    // a null context or an empty placement id.
                    return;
                }
            }
            this.callLoadFail(wmAdapterError);
        }
        catch (Throwable t3) {
            final StringBuilder sb4 = new StringBuilder();
            sb4.append(StringDecoder.decode("joufstujujbm!mpbeBe!gbjm-"));
            sb4.append(t3);
            final String string = sb4.toString();
            AdapterLogUtils.e(WMInterstitialLoader.TAG, string);
            this.callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), string));
        }
    }
    
    @Override
    public void notifyBiddingResult(final WMBidResult wmBidResult) {
        if (wmBidResult != null) {
            final String tag = WMInterstitialLoader.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("joufstujujbm!opujgzCjeejohSftvmu-jtXjo>"));
            sb.append(wmBidResult.isWin);
            sb.append(StringDecoder.decode("-qsjdf>"));
            sb.append(wmBidResult.winEcpm);
            AdapterLogUtils.d(tag, sb.toString());
            final WMAdInterstitial wmAdInterstitial = this.wmAdInterstitial;
            if (wmAdInterstitial != null && wmBidResult.isWin) {
                wmAdInterstitial.sendWinNotificationWithInfo(null);
            }
        }
    }
    
    @Override
    public void onAdClose() {
        AdapterLogUtils.d(WMInterstitialLoader.TAG, StringDecoder.decode("joufstujujbm!poBeDmptf"));
        this.callVideoAdClosed();
    }
    
    @Override
    public void onAdDownloadFail(final String str) {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("joufstujujbm!poBeEpxompbeGbjm"));
        sb.append(str);
        AdapterLogUtils.d(WMInterstitialLoader.TAG, sb.toString());
    }
    
    @Override
    public void onAdDownloadSuccess() {
        AdapterLogUtils.d(WMInterstitialLoader.TAG, StringDecoder.decode("joufstujujbm!poBeEpxompbeTvddftt"));
    }
    
    @Override
    public void onAdRequest() {
        final String tag = WMInterstitialLoader.TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("joufstujujbm!poBeSfrvftu-"));
        String s;
        if (this.isBidding) {
            s = "\u8b1f\u5f38";
        }
        else {
            s = "\u673b\u5f38";
        }
        sb.append(StringDecoder.decode(s));
        AdapterLogUtils.i(tag, sb.toString());
        final WMAdInterstitial wmAdInterstitial = this.wmAdInterstitial;
        if (wmAdInterstitial != null) {
            this.isReady = true;
            if (this.isBidding) {
                final double ecpm = wmAdInterstitial.getECPM();
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(StringDecoder.decode("\u63e0\u6a0c\u5f38\u787d)\u6247*>"));
                sb2.append(ecpm);
                AdapterLogUtils.i(tag, sb2.toString());
                this.callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
            }
            this.callLoadSuccess();
        }
    }
    
    @Override
    public void onClick() {
        AdapterLogUtils.d(WMInterstitialLoader.TAG, StringDecoder.decode("joufstujujbm!poDmjdl"));
        this.callVideoAdClick();
    }
    
    @Override
    public void onExposure() {
        AdapterLogUtils.d(WMInterstitialLoader.TAG, StringDecoder.decode("joufstujujbm!poFyqptvsf"));
        this.callVideoAdShow();
    }
    
    /**
     * An exposure failure happens while showing, so it is reported as a play error with the show
     * error code.
     */
    @Override
    public void onExposureFailed(final String str) {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("joufstujujbm!poFyqptvsfGbjmfe"));
        sb.append(str);
        AdapterLogUtils.d(WMInterstitialLoader.TAG, sb.toString());
        final WMAdapterError wmAdapterError = new WMAdapterError(TBError.ERROR_ADN_SHOW.getErrorCode(), StringDecoder.decode("joufstujujbm!fyqptvsfGbjmfe-") + str);
        this.callVideoAdPlayError(wmAdapterError);
    }
    
    @Override
    public void onNoAd(final String msg) {
        final String tag = WMInterstitialLoader.TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("joufstujujbm!poOpBe-"));
        sb.append(msg);
        sb.append(StringDecoder.decode("-"));
        String s;
        if (this.isBidding) {
            s = "\u8b1f\u5f38";
        }
        else {
            s = "\u673b\u5f38";
        }
        sb.append(StringDecoder.decode(s));
        AdapterLogUtils.e(tag, sb.toString());
        this.callLoadFail(new WMAdapterError(TBError.ERROR_NO_FILL.getErrorCode(), msg));
    }
    
    static {
        TAG = "WMInterstitialLoader";
    }
    
    /**
     * Continues a load that was waiting on SDK init. An init failure is reported as a load failure
     * with the init error code, because the pending load cannot go ahead.
     */
    public class InterstitialInitCallback implements WMAdSdk.IInitCallback
    {
        @Override
        public void onFail(final String msg) {
            AdapterLogUtils.e(WMInterstitialLoader.TAG, msg);
            WMInterstitialLoader.this.callLoadFail(new WMAdapterError(TBError.ERROR_ADN_INIT.getErrorCode(), msg));
        }
        
        @Override
        public void onSuccess() {
            WMInterstitialLoader.this.doFetchAd();
        }
    }
}
