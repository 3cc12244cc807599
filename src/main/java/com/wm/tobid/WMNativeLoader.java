/*
 * Adapts the network's native ads to the mediation layer, choosing between express and self-render
 * delegates. loadAd validates the context, the placement id and a JSON custom-info string from
 * map2, and a field in that JSON selects NativeExpressAdapter or NativeSelfRenderAdapter. The
 * chosen delegate is built with this loader passed twice and loads with both maps. Its results
 * come back through onNativeAdLoadSuccess and onNativeAdFailToLoad. absWmNativeAdData is the
 * shared state that isReady, notifyBiddingResult and destroyAd work on.
 */
package com.wm.tobid;

import android.content.Context;
import android.text.TextUtils;

import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMBidResult;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.List;
import java.util.Map;

import ad.wangmai.BaseNativeAdapter;
import nativead.NativeExpressAdapter;
import nativead.NativeSelfRenderAdapter;

import org.json.JSONObject;

public class WMNativeLoader extends WMCustomNativeAdapter implements BaseNativeAdapter.NativeAdListener
{
    private static String TAG;
    private BaseNativeAdapter absWmNativeAdData;
    private String adSlotId;
    private Context applicationContext;
    /**
     * Defaults to true, so isExpressRender reports express until a load parses the field. A load
     * that fails before parsing keeps the previous value.
     */
    private boolean isExpressAd;
    
    public WMNativeLoader() {
        this.isExpressAd = true;
    }
    
    /**
     * A null-safe helper that destroyAd schedules on the UI thread.
     */
    private static void destroyNativeAdData(final BaseNativeAdapter baseNativeAdapter) {
        if (baseNativeAdapter != null) {
            baseNativeAdapter.destroy();
        }
    }
    
    @Override
    public void destroyAd() {
        try {
            AdapterLogUtils.d(WMNativeLoader.TAG, StringDecoder.decode("Obujwf!eftuspzBe"));
            final BaseNativeAdapter absWmNativeAdData = this.absWmNativeAdData;
            if (absWmNativeAdData != null) {
                this.absWmNativeAdData = null;
                ThreadUtils.runOnUIThread(() -> destroyNativeAdData(absWmNativeAdData));
            }
        }
        catch (Throwable t) {
            final String tag = WMNativeLoader.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("obujwf!eftuspzBe!gbjm-"));
            sb.append(t);
            AdapterLogUtils.w(tag, sb.toString());
        }
    }
    
    @Override
    public boolean isExpressRender() {
        return this.isExpressAd;
    }
    
    @Override
    public boolean isReady() {
        final BaseNativeAdapter absWmNativeAdData = this.absWmNativeAdData;
        return absWmNativeAdData != null && absWmNativeAdData.isAdReady();
    }
    
    @Override
    public void loadAd(final Context context, final Map<String, Object> map, final Map<String, Object> map2) {
        try {
            final String tag = WMNativeLoader.TAG;
            AdapterLogUtils.release_d(tag, StringDecoder.decode("obujwfFyqsftt!mpbeBe///"));
            String msg;
            WMAdapterError wmAdapterError;
            if (context == null) {
                msg = StringDecoder.decode("obujwfFyqsftt!mpbeBe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(tag, msg);
                wmAdapterError = new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), msg);
            }
            else {
                this.applicationContext = context.getApplicationContext();
                this.adSlotId = (String)map2.get(StringDecoder.decode("qmbdfnfouJe"));
                if (TextUtils.isEmpty(this.adSlotId)) {
                    msg = StringDecoder.decode("obujwfFyqsftt!mpbeBe!gbjm-\u5f61\u61a6\u86c5\u7e61\ua094\u5f24\u8842\u5f8e\u8b8a\u6403\u75b1\u5e7b\u8abb");
                    AdapterLogUtils.e(tag, msg);
                    // A missing or empty placement id uses code 141, matching the interstitial
                    // loader.
                    wmAdapterError = new WMAdapterError(141, msg);
                }
                else {
                    final String s = (String)map2.get(StringDecoder.decode("dvtupn`jogp"));
                    // Without custom info the rendering mode cannot be chosen, so the load fails
                    // before any delegate is created.
                    if (TextUtils.isEmpty(s)) {
                        final String msg2 = StringDecoder.decode("\u63e0\u8560\ufffd\ufffd\u648b\u776b\u7ba4\u88af\ua18e\u8faf\u7e73\u7814\u8cbc\u67cc-\u9c38\u6769\u922b\u6bdb\u5e8a\ua18e\u8faf\ufffd\ufffd\ufffd\u70b0\u61c6\ua05b\ufffd\ufffd\ufffdjtFyqsfttBe\u6403\u75b1\ua18e\u8faf\u7e73\u7814\u8cbc\u67cc");
                        AdapterLogUtils.e(tag, msg2);
                        wmAdapterError = new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), msg2);
                    }
                    else {
                        final JSONObject jsonObject = new JSONObject(s);
                        if (!jsonObject.has(WMTBAdapterConstant.IS_EXPRESS_AD)) {
                            final String msg3 = StringDecoder.decode("\u776b\u8826\u7e73\u7814\u8cbc\u67cc-\u9c38\u6769\u922b\u6bdb\u5e8a\ua18e\u8faf\ufffd\ufffd\ufffd\u70b0\u61c6\ua05b\ufffd\ufffd\ufffdjtFyqsfttBe\u6403\u75b1\ua18e\u8faf\u7e73\u7814\u8cbc\u67cc");
                            AdapterLogUtils.e(tag, msg3);
                            wmAdapterError = new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), msg3);
                        }
                        else {
                            final String string = jsonObject.getString(WMTBAdapterConstant.IS_EXPRESS_AD);
                            // Only two values are accepted: the value "2" selects express
                            // rendering and "1" selects self-render. Any other value or an empty
                            // string fails the load with ERROR_ADN_LOAD.
                            if (!TextUtils.isEmpty(string) && (string.equals(StringDecoder.decode("1")) || string.equals(StringDecoder.decode("2")))) {
                                this.isExpressAd = string.equals(StringDecoder.decode("2"));
                                if (this.isExpressAd) {
                                    this.absWmNativeAdData = new NativeExpressAdapter(this.applicationContext, this, this);
                                }
                                else {
                                    this.absWmNativeAdData = new NativeSelfRenderAdapter(this.applicationContext, this, this);
                                }
                                final BaseNativeAdapter absWmNativeAdData = this.absWmNativeAdData;
                                if (absWmNativeAdData != null) {
                                    // The delegate receives both the local and the server maps and
                                    // reports back through this loader's listener methods.
                                    absWmNativeAdData.load(this.adSlotId, map, map2);
                                    return;
                                }
                                final String msg4 = StringDecoder.decode("obujwfFyqsftt!mpbeBe!gbjm-bctXnObujwfBeEbub!jt!ovmm");
                                AdapterLogUtils.e(tag, msg4);
                                wmAdapterError = new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), msg4);
                            }
                            else {
                                final String msg5 = StringDecoder.decode("\u776b\u8826\u7e73\u7814\u8cbc\u67cc-\u9c38\u6769\u922b\u6bdb\u5e8a\ua18e\u8faf\ufffd\ufffd\ufffd\u70b0\u61c6\ua05b\ufffd\ufffd\ufffdjtFyqsfttBe\u6403\u75b1\ua18e\u8faf\u7ba4\u88af\u86c5\u7e73\u7814\u8cbc\u67cc)(2(\u5e7b\u7a62\ufffd\ufffd\u7e73\u7814\ufffd(1(\u5e7b\u922b\u7e73\u7814*");
                                AdapterLogUtils.e(tag, msg5);
                                wmAdapterError = new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), msg5);
                            }
                        }
                    }
                }
            }
            this.callLoadFail(wmAdapterError);
        }
        catch (Throwable t) {
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("obujwfFyqsftt!mpbeBe!gbjm-"));
            sb.append(t);
            final String string2 = sb.toString();
            AdapterLogUtils.e(WMNativeLoader.TAG, string2);
            this.callLoadFail(new WMAdapterError(TBError.ERROR_ADN_LOAD.getErrorCode(), string2));
        }
    }
    
    @Override
    public void notifyBiddingResult(final WMBidResult wmBidResult) {
        if (wmBidResult != null) {
            final String tag = WMNativeLoader.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("opujgzCjeejohSftvmu-jtXjo>"));
            sb.append(wmBidResult.isWin);
            sb.append(StringDecoder.decode("-qsjdf>"));
            sb.append(wmBidResult.winEcpm);
            AdapterLogUtils.d(tag, sb.toString());
            final BaseNativeAdapter absWmNativeAdData = this.absWmNativeAdData;
            if (absWmNativeAdData != null && wmBidResult.isWin) {
                absWmNativeAdData.notifyWin(Double.parseDouble(wmBidResult.winEcpm));
            }
        }
    }
    
    @Override
    public void onNativeAdFailToLoad(final WMAdapterError wmAdapterError) {
        final String tag = WMNativeLoader.TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("obujwf!poObujwfBeGbjmUpMpbe-"));
        sb.append(wmAdapterError.getErrorCode());
        sb.append(StringDecoder.decode("-"));
        sb.append(wmAdapterError.getMessage());
        sb.append(StringDecoder.decode("-"));
        sb.append(wmAdapterError.getExtraErrorCode());
        AdapterLogUtils.e(tag, sb.toString());
        this.callLoadFail(wmAdapterError);
    }
    
    @Override
    public void onNativeAdLoadSuccess(final List<WMCustomNativeAdData> list, final Object price) {
        try {
            final String tag = WMNativeLoader.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("\ufffd\ufffd\u648b\u62e1\u9fbe\u7251\u62e0-"));
            sb.append(price);
            AdapterLogUtils.d(tag, sb.toString());
            if (this.getBiddingType() == 1) {
                String value = StringDecoder.decode("1");
                if (price != null) {
                    value = String.valueOf(price);
                }
                this.callLoadBiddingSuccess(new BidPrice(value));
            }
            this.callLoadSuccess(list);
        }
        catch (Throwable t) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode("obujwfFyqsftt!poObujwfBeMpbeTvddftt!gbjm-"));
            sb2.append(t);
            AdapterLogUtils.e(WMNativeLoader.TAG, sb2.toString());
        }
    }
    
    static {
        WMNativeLoader.TAG = "WMNativeLoader";
    }
}
