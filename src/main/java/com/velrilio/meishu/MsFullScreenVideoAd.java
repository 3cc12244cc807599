/*
 * Loads a channel full-screen video ad for a placement id and forwards its events to the framework
 * interstitial adapter supplied at construction. loadAd creates a loader with this object as event
 * listener, and the channel answers with onAdReady or onAdError. onAdReady keeps the ad, registers
 * this object for its interaction events and reports success, with a bid price first when bidding
 * applies. Later clicks, exposures and closes become the adapter's video click, show and closed
 * callbacks. showAd and getChannelObject use the kept ad, so they rely on onAdReady having been
 * called.
 */
package com.velrilio.meishu;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenAdEventListener;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenVideoAdLoader;
import com.meishu.sdk.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class MsFullScreenVideoAd extends MsInterstitialAd implements FullScreenAdEventListener, InteractionListener {

    private static final String TAG = "meishu.MsFullScreenVideoAd";
    /**
     * Set by onAdReady and cleared by destroy; isReady also requires the channel to report it
     * valid.
     */
    private IFullScreenVideoAd msFullScreenVideoAd;
    private final WMCustomInterstitialAdapter interstitialAdapter;
    /**
     * Held only so destroy can release it; replaced on every loadAd.
     */
    private FullScreenVideoAdLoader msFullScreenVideoAdLoader;

    public MsFullScreenVideoAd(WMCustomInterstitialAdapter adapter) {
        this.interstitialAdapter = adapter;
    }

    @Override
    public boolean isReady() {
        return msFullScreenVideoAd != null && msFullScreenVideoAd.isAdValid();
    }

    @Override
    public void destroy() {
        if (msFullScreenVideoAd != null) {
            // Stops routing this ad's interaction events to this object before the reference is
            // dropped.
            msFullScreenVideoAd.setInteractionListener(null);
            msFullScreenVideoAd = null;
        }
        if (msFullScreenVideoAdLoader != null) {
            msFullScreenVideoAdLoader.destroy();
            msFullScreenVideoAdLoader = null;
        }

    }

    @Override
    public Object getChannelObject() {
        return msFullScreenVideoAd;
    }

    
    @Override
    public void loadAd(Activity activity, String placementId, Map<String, Object> serverExtra, Map<String, Object> localExtra) {

        // Only the placement id goes into the slot; the extra maps are ignored here.
        MsAdSlot msAdSlot = new MsAdSlot.Builder().setPid(placementId).build();

        msFullScreenVideoAdLoader = new FullScreenVideoAdLoader(activity, msAdSlot, this);
        
        // Completion is asynchronous and arrives through onAdReady or onAdError.
        msFullScreenVideoAdLoader.loadAd();
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> ext, Map<String, Object> localExtra) {
        msFullScreenVideoAd.showAd(activity);
    }

    @Override
    public void onAdReady(IFullScreenVideoAd msFullScreenVideoAd) {
        LogFactory.getLogger().i(TAG, () -> "onAdReady: " + (msFullScreenVideoAd == null ? "null" : msFullScreenVideoAd));
        // Keeping the ad before reporting lets a show triggered by the success callback find it.
        this.msFullScreenVideoAd = msFullScreenVideoAd;
        msFullScreenVideoAd.setInteractionListener(this);
        // For bidding type 1 the bid price is the channel eCPM string, falling back to "0" when
        // getData returns null, and it is sent before callLoadSuccess.
        if (interstitialAdapter.getBiddingType() == 1) {
            ResultBean resultBean = this.msFullScreenVideoAd.getData();
            String ecpm = resultBean != null ? resultBean.getEcpm() : "0";
            interstitialAdapter.callLoadBiddingSuccess(new BidPrice(ecpm));
        }
        interstitialAdapter.callLoadSuccess();
    }

    @Override
    public void onAdError(AdErrorInfo adErrorInfo) {
        LogFactory.getLogger().i(TAG, () -> "onAdError: " + (adErrorInfo == null ? "null" : adErrorInfo));
        // Code and message from the channel are passed to the adapter as they are.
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
        // Exposure of the video is reported as the adapter's show event.
        interstitialAdapter.callVideoAdShow();
    }

    @Override
    public void onAdClosed() {
        LogFactory.getLogger().i(TAG, () -> "onAdClosed");
        interstitialAdapter.callVideoAdClosed();
    }
}
