/*
 * Loads a channel express interstitial ad for a placement id and passes its lifecycle on to the
 * framework adapter given in the constructor. loadAd builds an ad slot and a loader with this
 * object as event listener. The channel then calls onAdReady, which stores the ad, makes this
 * object its interaction listener and reports a load success, or onAdError, which reports a load
 * failure. Click, exposure and close events from the stored ad map to the adapter's video click,
 * show and closed callbacks. showAd and getChannelObject use the stored ad, so they depend on
 * onAdReady having run.
 */
package com.velrilio.meishu;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class MsExpressInterstitialAd extends MsInterstitialAd implements InterstitialAdEventListener, InteractionListener {

    private static final String TAG = "meishu.MsExpressInterstitialAd";
    /**
     * Channel ad from the latest onAdReady; isReady, showAd and getChannelObject read it, and
     * destroy clears it.
     */
    private InterstitialAd msInterstitialAd;
    private final WMCustomInterstitialAdapter interstitialAdapter;
    /**
     * Kept so destroy can release it; each loadAd replaces it with a new loader.
     */
    private InterstitialAdLoader msInterstitialAdLoader;

    public MsExpressInterstitialAd(WMCustomInterstitialAdapter adapter) {
        this.interstitialAdapter = adapter;
    }

      @Override
    public boolean isReady() {
        return msInterstitialAd != null && msInterstitialAd.isAdValid();
    }

    @Override
    public void destroy() {
        if (msInterstitialAd != null) {
            // Removes this object as the ad's interaction listener before the reference is
            // dropped.
            msInterstitialAd.setInteractionListener(null);
            msInterstitialAd = null;
        }
        if (msInterstitialAdLoader != null) {
            msInterstitialAdLoader.destroy();
            msInterstitialAdLoader = null;
        }

    }

    @Override
    public Object getChannelObject() {
        return msInterstitialAd;
    }
    
    @Override
    public void loadAd(Activity activity, String placementId, Map<String, Object> serverExtra, Map<String, Object> localExtra) {

        // The placement id is the only slot setting; serverExtra and localExtra are not used by
        // this load.
        MsAdSlot msAdSlot = new MsAdSlot.Builder().setPid(placementId).build();

        msInterstitialAdLoader = new InterstitialAdLoader(activity, msAdSlot, this);
        
        // The result comes later through onAdReady or onAdError on this object, not as a return
        // value.
        msInterstitialAdLoader.loadAd();
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> ext, Map<String, Object> localExtra) {
        msInterstitialAd.showAd(activity);
    }

    @Override
    public void onAdReady(InterstitialAd msInterstitialAd) {
        LogFactory.getLogger().i(TAG, () -> "onAdReady: " + (msInterstitialAd == null ? "null" : msInterstitialAd));
        // The ad is stored before the callbacks below, so isReady and showAd can reach it as soon
        // as success is reported.
        this.msInterstitialAd = msInterstitialAd;
        msInterstitialAd.setInteractionListener(this);
        // When the adapter's bidding type is 1, the channel's eCPM string is reported as the bid
        // price before the plain load success; if getData returns null the price is "0".
        if (interstitialAdapter.getBiddingType() == 1) {
            ResultBean resultBean = this.msInterstitialAd.getData();
            String ecpm = resultBean != null ? resultBean.getEcpm() : "0";
            interstitialAdapter.callLoadBiddingSuccess(new BidPrice(ecpm));
        }
        interstitialAdapter.callLoadSuccess();
    }

    @Override
    public void onAdError(AdErrorInfo adErrorInfo) {
        LogFactory.getLogger().i(TAG, () -> "onAdError: " + (adErrorInfo == null ? "null" : adErrorInfo));
        // The channel's code and message are passed on unchanged as the load failure.
        interstitialAdapter.callLoadFail(new WMAdapterError(adErrorInfo.getCode(), adErrorInfo.getMessage()));
    }

    @Override
    public void onAdClicked() {
        LogFactory.getLogger().i(TAG, () -> "onAdClicked");
        interstitialAdapter.callVideoAdClick();
    }

    @Override
    public void onAdExposure() {
        LogFactory.getLogger().i(TAG, () -> "onAdExposure");
        // Channel exposure is reported as the adapter's show event.
        interstitialAdapter.callVideoAdShow();
    }

    @Override
    public void onAdClosed() {
        LogFactory.getLogger().i(TAG, () -> "onAdClosed");
        interstitialAdapter.callVideoAdClosed();
    }

}
