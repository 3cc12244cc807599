/*
 * Base for native ad wrappers that holds the framework adapter, a listener for load results and
 * the list of loaded ad data. Subclasses supply loadAd and getChannelObject. isReady reports
 * whether the list has any entry, and destroyAd drops the adapter and listener references,
 * destroys every entry and empties the list.
 */
package com.velrilio.meishu;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdData;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MsNativeAd {
    protected AdListener listener;
    protected WMCustomNativeAdapter nativeAdapter;
    /**
     * Starts empty and is handed out by reference through getNativeAdDataList, so callers see
     * later additions and the clearing done by destroyAd.
     */
    protected List<WMCustomNativeAdData> nativeAdDataList = new ArrayList<>();

    public MsNativeAd(WMCustomNativeAdapter nativeAdapter, AdListener listener) {
        this.nativeAdapter = nativeAdapter;
        this.listener = listener;
    }

    public void destroyAd() {
        if (listener != null) {
            listener = null;
        }
        if (nativeAdapter != null) {
            nativeAdapter = null;
        }
        // Each entry is destroyed before the list is cleared, after which isReady returns false.
        for (WMCustomNativeAdData adData : nativeAdDataList) {
            adData.destroy();
        }
        nativeAdDataList.clear();
    }

    public List<WMCustomNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    public abstract Object getChannelObject();

    public boolean isExpressRender() {
        return false;
    }

    public boolean isReady() {
        return !nativeAdDataList.isEmpty();
    }

    public abstract void loadAd(Context context, String placementId, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    /**
     * Load outcome callbacks; success carries the ad data list together with the channel object.
     */
    public interface AdListener {

        void onNativeAdLoadSuccess(List<WMCustomNativeAdData> ads, Object channelObject);

        void onNativeAdFailToLoad(WMAdapterError error);
    }
}
