/*
 * Initializes the ad network SDK on behalf of the mediation layer. initializeADN reads a JSON
 * config string from the supplied map and runs doInitializeADN, moving it to a thread pool when
 * called on the UI thread. doInitializeADN parses two fields from that JSON and passes them to
 * initWMSDK. initWMSDK hands them, with any custom controller found in the mediation config, to
 * the shared SdkInitializer, whose callback reports back through callInitSuccess or callInitFail.
 * Every failure path shown ends in callInitFail; exceptions thrown inside this class use code
 * 90000.
 */
package com.wm.tobid;

import android.content.Context;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.Map;

import org.json.JSONObject;

public class WMInitLoader extends WMCustomAdapterProxy
{
    public static final String TAG;
    
    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }
    
    public void doInitializeADN(final Context context, final String s) {
        try {
            // Signals the start of initialization before any parsing, so a malformed config below
            // still follows a start notification.
            this.callInitBefore(this);
            AdapterLogUtils.initLog(context);
            // A null or malformed config string throws here; the catch below turns it into an init
            // failure with code 90000.
            final JSONObject jsonObject = new JSONObject(s);
            // optString returns an empty string for an absent key, so missing fields do not throw
            // and are passed on as empty strings.
            final String optString = jsonObject.optString(StringDecoder.decode("bqqJe"));
            final String optString2 = jsonObject.optString(StringDecoder.decode("bqjLfz"));
            final String tag = WMInitLoader.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("jojujbmj{fBEO;"));
            sb.append(optString);
            sb.append(StringDecoder.decode("-"));
            sb.append(optString2);
            AdapterLogUtils.d(tag, sb.toString());
            // The two values go in the same argument positions that the interstitial loader fills
            // with appToken and appKey when it initializes on its own.
            this.initWMSDK(context, optString, optString2);
        }
        catch (Throwable t) {
            final String tag2 = WMInitLoader.TAG;
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode("xn!beo!joju!gbjm-"));
            sb2.append(t);
            AdapterLogUtils.e(tag2, sb2.toString());
            final StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoder.decode("xn!beo!joju!gbjm-"));
            sb3.append(t.getMessage());
            this.callInitFail(90000, sb3.toString());
        }
    }
    
    @Override
    public String getNetworkSdkVersion() {
        return WMTBAdapterConstant.NETWORK_SDK_VERSION;
    }
    
    public void initWMSDK(final Context context, final String s, final String s2) {
        try {
            final WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            WMCustomController customController;
            // A missing config and a config without a controller both yield null, and null is
            // passed on to the initializer unchanged.
            if (adConfig == null || adConfig.getCustomController() == null) {
                customController = null;
            }
            else {
                customController = adConfig.getCustomController();
            }
            // The anonymous callback maps an SDK failure to the ERROR_ADN_INIT code and SDK
            // success to callInitSuccess.
            SdkInitializer.getInstance().init(context, s, s2, customController, new WMAdSdk.IInitCallback() {
                @Override
                public void onFail(final String msg) {
                    AdapterLogUtils.e(WMInitLoader.TAG, msg);
                    WMInitLoader.this.callInitFail(TBError.ERROR_ADN_INIT.getErrorCode(), msg);
                }
                
                @Override
                public void onSuccess() {
                    WMInitLoader.this.callInitSuccess();
                }
            });
        }
        catch (Throwable t) {
            final String tag = WMInitLoader.TAG;
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("xn!beo!joju!gbjm-"));
            sb.append(t);
            AdapterLogUtils.e(tag, sb.toString());
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decode("xn!beo!joju!gbjm-"));
            sb2.append(t);
            this.callInitFail(90000, sb2.toString());
        }
    }
    
    @Override
    public void initializeADN(final Context context, final Map<String, Object> map) {
        // An absent key yields null, which makes JSON parsing in doInitializeADN throw; that
        // failure is then reported through the catch there.
        final String config = (String)map.get(StringDecoder.decode("dvtupn`jogp"));
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("jojujbmj{fBEO-"));
        sb.append(Thread.currentThread().getName());
        sb.append(StringDecoder.decode("-"));
        sb.append(WindMillAd.sharedAds().getSdkVersion());
        // Logs the calling thread's name and the mediation SDK version, which helps confirm which
        // path below is taken.
        AdapterLogUtils.release_d(WMInitLoader.TAG, sb.toString());
        // Initialization is moved off the UI thread
        if (ThreadUtils.isUIThread(StringDecoder.decode("jojujbmj{fBEO"))) {
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    WMInitLoader.this.doInitializeADN(context, config);
                }
            });
        }
        else {
            // Off the UI thread, initialization runs inline and blocks the caller until the SDK
            // init call returns.
            this.doInitializeADN(context, config);
        }
    }
    
    @Override
    public void notifyPrivacyStatusChange() {
    }
    
    static {
        TAG = "WMInitLoader";
    }
}
