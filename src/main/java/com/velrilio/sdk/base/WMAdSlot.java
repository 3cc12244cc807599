/*
 * Holds the parameters for one ad load: count, placement, ad type, user id, custom data, splash
 * texts and a random load id created per instance. from builds a slot from a WindMillAdRequest and
 * reads the splash-only fields only when the request is a splash request. copy then makes a new
 * slot for automatic or refresh loads, flagged by its two arguments. Custom data and custom group
 * are copied into maps the slot owns, while copy shares the extra map with the original slot.
 * Setting the user id also pushes it to ClientMetadata, so building a slot has that side effect.
 */
package com.velrilio.sdk.base;

import com.czhj.sdk.common.ClientMetadata;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.core.api.ad.base.IAdSlot;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 广告请求参数封装类
 */
public class WMAdSlot implements IAdSlot {

    /**
     * Defaults to one ad when no count is set.
     */
    public int adCount = 1;

    public boolean disableAutoHideAd;

    public String placementId = "";

    public String user_id = "";

    public Map<String, Object> customData = new HashMap<>();

    /**
     * Both flags stay false on slots built by from; only copy sets them.
     */
    public boolean autoRequest;
    public boolean refreshRequest;
    public int adType;
    public String appDesc;
    public String appTitle;
    public Map<String, Object> extra = new HashMap<>();
    /**
     * A fresh random UUID is made for every instance, including slots made by copy, so a copy does
     * not inherit the original's load id.
     */
    public String loadId = UUID.randomUUID().toString();

    public Map<String, String> customGroup = new HashMap<>();

    /**
     * A non-splash request leaves appDesc and appTitle null and disableAutoHideAd false. The
     * request's options are copied entry by entry into the slot's own map rather than shared.
     */
    public static IAdSlot from(WindMillAdRequest request) {
        WMAdSlot adSlot = new WMAdSlot()
                .setAdCount(request.getAdCount())
                .setUserId(request.getUserId())
                .setCustomData(request.getOptions());
        if (request instanceof WMSplashAdRequest) {
            WMSplashAdRequest splashAdRequest = (WMSplashAdRequest) request;
            adSlot.appDesc = splashAdRequest.getAppDesc();
            adSlot.appTitle = splashAdRequest.getAppTitle();
            adSlot.disableAutoHideAd = splashAdRequest.isDisableAutoHideAd();
        }
        adSlot.placementId = request.getPlacementId();
        adSlot.adType = request.getAdType();
        return adSlot;
    }

    @Override
    public IAdSlot copy(boolean autoRequest, boolean refreshRequest) {
        WMAdSlot adSlot = new WMAdSlot()
                .setAdCount(adCount)
                .setUserId(user_id)
                .setCustomData(customData);

        adSlot.appDesc = appDesc;
        adSlot.appTitle = appTitle;
        adSlot.disableAutoHideAd = disableAutoHideAd;
        adSlot.autoRequest = autoRequest;
        adSlot.refreshRequest = refreshRequest;
        adSlot.adType = adType;
        adSlot.extra = extra;
        adSlot.setAdCount(adCount);
        adSlot.placementId = placementId;
        return adSlot;
    }

    @Override
    public int getAdCount() {
        return adCount;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getAppDesc() {
        return appDesc;
    }

    @Override
    public String getAppTitle() {
        return appTitle;
    }

    @Override
    public Map<String, Object> getCustomData() {
        return customData;
    }

    @Override
    public Map<String, Object> getExtra() {
        return extra;
    }

    @Override
    public String getLoadId() {
        return loadId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public boolean isAutoRequest() {
        return autoRequest;
    }

    @Override
    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    @Override
    public boolean isRefreshRequest() {
        return refreshRequest;
    }

    @Override
    public WMAdSlot setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    /**
     * Replaces rather than merges: the slot's own map is cleared first and then filled, so a null
     * argument leaves it empty. For example, a slot holding {a=1} given {b=2} ends with only
     * {b=2}.
     */
    public WMAdSlot setCustomData(Map<String, Object> customData) {
        this.customData.clear();
        if (customData != null) {
            this.customData.putAll(customData);
        }
        return this;
    }

    @Override
    public IAdSlot setCustomGroup(Map<String, String> customGroup) {
        this.customGroup.clear();
        if (customGroup != null) {
            this.customGroup.putAll(customGroup);
        }
        return this;
    }

    @Override
    public Map<String, String> getCustomGroup() {
        return customGroup;
    }

    /**
     * Also stores the id through the static ClientMetadata.setUserId, so both from and copy update
     * that shared user id.
     */
    public final WMAdSlot setUserId(String userId) {
        this.user_id = userId;
        ClientMetadata.setUserId(userId);
        return this;
    }

    @Override
    public String toString() {
        // Only the load id, count, placement, type and user id are printed; custom data, extra and
        // the splash fields are left out.
        return "{" +
                "load_id: '" + loadId + '\'' +
                ", adCount: " + adCount +
                ", placementId: '" + placementId + '\'' +
                ", adType: " + adType +
                ", user_id: '" + user_id + '\'' +
                " }";
    }
}
