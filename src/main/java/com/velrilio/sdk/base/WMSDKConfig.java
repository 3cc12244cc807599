/*
 * Holds the SDK's startup and privacy settings: app id and type, debug flag, user age, adult flag,
 * age restriction, GDPR consent, COPPA, personalized ads, custom groups, options, waterfall
 * filters and timing values. The privacy setters store the value and, when an IPrivacyData is
 * attached, forward it with true as the second argument. setPrivateData pushes all five current
 * privacy values with false, so values set before it is attached are replayed at that point. Maps
 * given to setOptions and setCustomGroup are copied, while placement custom groups and the filter
 * id lists keep the caller's objects. sdkChannel is static and shared by every instance.
 */
package com.velrilio.sdk.base;

import android.text.TextUtils;

import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMNetworkConfig;
import com.velrilio.sdk.WMNetworkInitListener;
import com.velrilio.sdk.WMWaterfallFilter;
import com.velrilio.sdk.WindMillConsentStatus;
import com.velrilio.sdk.WindMillUserAgeStatus;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.core.api.IPrivacyData;
import com.velrilio.sdk.core.api.IWMCustomController;
import com.velrilio.sdk.core.api.IWMFilter;
import com.velrilio.sdk.core.api.IWMSDKConfig;
import com.velrilio.sdk.models.WMFilter;
import com.velrilio.sdk.release.NetworkInitListenerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSDKConfig implements IWMSDKConfig {

    public static final String TAG = "config";
    public boolean debug;
    public String appId;
    public String appType;
    public String wxOpenAppId;
    public boolean supportMultiProcess;
    /**
     * Defaults to true until setAdult is called.
     */
    public boolean adult = true;

    /**
     * Holds at most one placement, because setFilterNetworkFirmIdList clears the map before each
     * put.
     */
    public Map<String, List<String>> filterNetworkFirmIdMap = new HashMap<>();

    public boolean coppaStatus;

    public WindMillUserAgeStatus isAgeRestrictedUser = WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown;

    public boolean personalizedAdEnabled = true;

    public List<IWMFilter> adFilters = new ArrayList<>();

    /**
     * Null until setOptions is called; after that it is never null, since a null argument becomes
     * an empty map.
     */
    public Map<String, Object> options;
    public WMNetworkInitListener networkInitListener;

    public WMNetworkConfig initNetworkConfig;
    public WMAdConfig adConfig;
    public String extraConfig = "";

    public int userAge;

    public WindMillConsentStatus userGDPRConsentStatus = WindMillConsentStatus.UNKNOWN;
    /**
     * Null until setCustomGroup runs, so getCustomGroup can return null before then.
     */
    public Map<String, Object> customGroup;
    public long loadedTime;
    public long startTime;
    public long invokedTime;
    public IPrivacyData privateData;

    public List<String> strategyAssetPaths;

    public String strategyAssetDir;

    /**
     * Static, so every instance reads the same value through getC. The constructor resets it to
     * null, so setSdkChannel has to be called after a config is created for a channel to survive.
     */
    public static String sdkChannel = "";

    public Map<String, Map<String, String>> placementCustomGroup = new HashMap<>();

    public WMSDKConfig() {
        sdkChannel = null;
    }

    public void setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
    }

    /**
     * Unlike the other privacy setters, this one does not log. It forwards the age only when
     * privacy data is already attached.
     */
    public void setUserAge(int userAge) {
        this.userAge = userAge;

        if (privateData != null) {
            privateData.setUserAge(userAge, true);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The map is copied, so later changes to the caller's map do not reach this config.
     */
    public void setOptions(Map<String, Object> options) {
        LogFactory.getDebugger().d(TAG, () -> "setOptions: " + options);
        if (options != null) {
            this.options = new HashMap<>(options);
        } else {
            this.options = new HashMap<>();
        }
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    @Override
    public boolean getCoppaStatus() {
        return coppaStatus;
    }

    public void setCoppa(boolean coppaStatus) {
        this.coppaStatus = coppaStatus;
    }

    /**
     * The status must not be null: getValue is called on it here when privacy data is attached,
     * and again later in setPrivateData.
     */
    public void setIsAgeRestrictedUser(WindMillUserAgeStatus ageRestrictedUser) {
        LogFactory.getDebugger().d(TAG, () -> "setIsAgeRestrictedUser: " + ageRestrictedUser);
        isAgeRestrictedUser = ageRestrictedUser;
        if (privateData != null) {
            privateData.setAge_restricted(ageRestrictedUser.getValue(), true);
        }
    }

    public void setWxOpenAppId(String wxOpenAppId) {
        this.wxOpenAppId = wxOpenAppId;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
        LogFactory.getDebugger().d(TAG, () -> "setAdult: " + adult);
        if (privateData != null) {
            privateData.setAdult(adult, true);
        }
    }

    /**
     * Takes a raw Map and copies it into a new HashMap; null gives an empty map rather than null.
     */
    public void setCustomGroup(Map customGroup) {
        LogFactory.getDebugger().d(TAG, () -> "setCustomGroup: " + customGroup);
        if (customGroup != null) {
            this.customGroup = new HashMap<>(customGroup);
        } else {
            this.customGroup = new HashMap<>();
        }
    }

    /**
     * A null or empty placement id is ignored. A null map removes that placement's entry, and a
     * non-null map is stored by reference, not copied.
     */
    public void setPlacementCustomGroup(String placementId, Map<String, String> customGroup) {
        LogFactory.getDebugger().d(TAG, () -> "setPlacementCustomGroup: " + placementId + " " + customGroup);
        if (!TextUtils.isEmpty(placementId)) {
            if (customGroup != null) {
                placementCustomGroup.put(placementId, customGroup);
            } else {
                placementCustomGroup.remove(placementId);
            }
        }
    }

    public void setPersonalizedAdvertisingOn(boolean personalizedAdvertisingOn) {
        this.personalizedAdEnabled = personalizedAdvertisingOn;
        LogFactory.getDebugger().d(TAG, () -> "setPersonalizedAdvertisingOn: " + personalizedAdvertisingOn);
        if (privateData != null) {
            privateData.setPersonalizedAdvertisingOn(personalizedAdvertisingOn, true);
        }
    }

    /**
     * Clears every earlier entry first, so only the last placement set is kept: calling for "p1"
     * and then "p2" leaves just "p2". A null list is stored as the value.
     */
    public void setFilterNetworkFirmIdList(String placementId, List<String> netWorkFirmIdList) {
        LogFactory.getDebugger().d(TAG, () -> "setFilterNetworkFirmIdList: " + placementId + " " + netWorkFirmIdList);
        filterNetworkFirmIdMap.clear();
        filterNetworkFirmIdMap.put(placementId, netWorkFirmIdList);
    }

    public void setInitNetworkConfig(WMNetworkConfig initNetworkConfig) {
        this.initNetworkConfig = initNetworkConfig;
    }

    public void setDebug(boolean debug) {
        // Switches the logger's debug mode before storing the flag.
        LogFactory.getLogger().setDebugMode(debug, 3);
        this.debug = debug;
    }

    public void setNetworkInitListener(WMNetworkInitListener networkInitListener) {
        // The stored value is always a new wrapper, so networkInitListener is non-null even when
        // null is passed.
        this.networkInitListener = new NetworkInitListenerWrapper(networkInitListener);
    }

    public void setAdConfig(WMAdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Like setIsAgeRestrictedUser, the status must be non-null because getValue is called on it
     * here and in setPrivateData.
     */
    public void setUserGDPRConsentStatus(WindMillConsentStatus userGDPRConsentStatus) {
        this.userGDPRConsentStatus = userGDPRConsentStatus;
        LogFactory.getDebugger().d(TAG, () -> "setUserGDPRConsentStatus: " + userGDPRConsentStatus);
        if (privateData != null) {
            privateData.setGDPRConsentStatus(userGDPRConsentStatus.getValue(), true);
        }
    }

    /**
     * Writes startTime; setIt and setLt likewise write invokedTime and loadedTime, and the
     * matching getters read them back.
     */
    @Override
    public void setSt(long st) {
        this.startTime = st;
    }

    @Override
    public void setIt(long it) {
        this.invokedTime = it;
    }

    @Override
    public void setLt(long lt) {
        loadedTime = lt;
    }

    @Override
    public WMNetworkConfig getInitNetworkConfig() {
        return initNetworkConfig;
    }

    @Override
    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public WMNetworkInitListener getNetworkInitListener() {
        return networkInitListener;
    }

    @Override
    public Map<String, Object> getCustomGroup() {
        return customGroup;
    }

    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public String getEC() {
        return extraConfig;
    }

    @Override
    public long getSt() {
        return startTime;
    }

    @Override
    public long getIt() {
        return invokedTime;
    }

    @Override
    public long getLt() {
        return loadedTime;
    }

    /**
     * Replays the five stored privacy values with false, so settings made before attachment reach
     * the privacy data. Passing null detaches it, and later privacy setters then only store their
     * values locally.
     */
    @Override
    public void setPrivateData(IPrivacyData privateData) {
        this.privateData = privateData;
        if (privateData != null) {
            privateData.setAdult(adult, false);
            privateData.setAge_restricted(isAgeRestrictedUser.getValue(), false);
            privateData.setGDPRConsentStatus(userGDPRConsentStatus.getValue(), false);
            privateData.setUserAge(userAge, false);
            privateData.setPersonalizedAdvertisingOn(personalizedAdEnabled, false);
        }
    }

    public static void setSdkChannel(String channel) {
        sdkChannel = channel;
    }

    @Override
    public String getC() {
        return sdkChannel;
    }

    public void setStrategyAssetPaths(List<String> strategyAssetPaths) {
        this.strategyAssetPaths = strategyAssetPaths;
    }

    @Override
    public List<String> getStrategyAssetPaths() {
        return strategyAssetPaths;
    }

    public void setStrategyAssetDir(String strategyAssetDir) {
        this.strategyAssetDir = strategyAssetDir;
    }

    @Override
    public String getStrategyAssetDir() {
        return strategyAssetDir;
    }

    @Override
    public String getWxOpenAppId() {
        return wxOpenAppId;
    }

    @Override
    public String getAppType() {
        return appType;
    }

    /**
     * Returns null when no ad config has been set.
     */
    @Override
    public IWMCustomController getCustomController() {
        if (adConfig != null) {
            return adConfig.getCustomController();
        }
        return null;
    }

    @Override
    public Map<String, Map<String, String>> getPlacementCustomGroup() {
        return placementCustomGroup;
    }

    @Override
    public boolean isAdult() {
        return adult;
    }

    @Override
    public boolean isPersonalizedAdEnabled() {
        return personalizedAdEnabled;
    }

    @Override
    public WindMillUserAgeStatus getIsAgeRestrictedUser() {
        return isAgeRestrictedUser;
    }

    @Override
    public WindMillConsentStatus getGdprConsent() {
        return userGDPRConsentStatus;
    }

    @Override
    public Map<String, List<String>> getFilterNetworkFirmIdMap() {
        return filterNetworkFirmIdMap;
    }

    @Override
    public List<IWMFilter> getAdFilters() {
        return adFilters;
    }

    public void removeFilters() {
        LogFactory.getDebugger().d(TAG, () -> "removeFilters");
        adFilters.clear();
    }

    public void addFilter(IWMFilter filter) {
        LogFactory.getDebugger().d(TAG, () -> "addFilter: " + filter);
        adFilters.add(filter);
    }

    /**
     * For each id, the whole filter list is scanned and every filter with that placement id is
     * removed. For example, filters for p1, p2, p1 with ids {"p1"} leave only the p2 filter. A
     * null or empty array does nothing.
     */
    public void removeFilterWithPlacementIds(String[] placementIds) {
        try {
            LogFactory.getDebugger().d(TAG, () -> "removeIdsFilters: " + Arrays.toString(placementIds));
            if (placementIds != null && placementIds.length > 0) {
                for (String placementId : placementIds) {
                    Iterator<IWMFilter> iterator = adFilters.iterator();
                    while (iterator.hasNext()) {
                        // Every element is cast to WMWaterfallFilter, and getPlacementID is called
                        // on it for the equals check.
                        WMFilter waterfallFilter = (WMWaterfallFilter) iterator.next();
                        if (waterfallFilter != null && waterfallFilter.getPlacementID().equals(placementId)) {
                            LogFactory.getDebugger().d(TAG, () -> "removeIdsFilter: " + placementId);
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the cast or the comparison ends the loop here and is only logged;
            // filters removed before that point stay removed.
            LogFactory.getDebugger().e(() -> "removeIdsFilter: e " + e.getMessage());
        }
    }
}
