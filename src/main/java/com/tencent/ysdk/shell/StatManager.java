/*
 * Lazily created singleton over the "stat" module from ServiceRegistry, forwarding stat-value
 * reads and event reports. The module is looked up on each call until found, then cached. While it
 * is absent, getStatValue returns "", reportTimedEvent returns false and reportEvent does nothing.
 * Two static helpers return the SDK version and a login flag, turning failures into fallback
 * values.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;

import java.util.Map;

@YSDKSupportVersion("1.0.0")
public class StatManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile StatManager instance;

    private StatModule statService;

    private StatManager() {
    }

    public static StatManager getInstance() {
        if (instance == null) {
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only a found StatModule is cached; otherwise the field stays null and the lookup is retried
     * on the next call.
     */
    private StatModule getStatService() {
        if (statService != null) {
            return statService;
        }
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
        if (serviceRegistry != null) {
            BaseModuleImpl service = serviceRegistry.getModule("stat");
            if (service instanceof StatModule) {
                statService = (StatModule) service;
            }
        }
        return statService;
    }

    public String getStatValue() {
        StatModule statService = getStatService();
        String invokeResult = statService != null ? statService.getStatValue() : "";
        // Any result that StringUtils.isEmpty treats as empty is returned as "".
        return StringUtils.isEmpty(invokeResult) ? "" : invokeResult;
    }

    public boolean reportTimedEvent(String statKey, boolean isStart, long extValue, long extLong, Map params, Map totalStatus, boolean isContainDeviceInfo) {
        StatModule statService = getStatService();
        if (statService != null) {
            // Returns the module's own result; false only means the module is missing when it
            // comes from the fallback below.
            return statService.reportTimedEvent(statKey, isStart, extValue, extLong, params, totalStatus, isContainDeviceInfo);
        }
        return false;
    }

    public void reportEvent(String statKey, Map params, boolean isContainDeviceInfo) {
        StatModule statService = getStatService();
        if (statService != null) {
            statService.reportEvent(statKey, params, isContainDeviceInfo);
        }
    }

    public static String getSdkVersion() {
        try {
            // Any exception from DeviceUtil prints its trace and gives "".
            return DeviceUtil.getSdkVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLoginFlag() {
        try {
            // "1" when PackageInfoCache has downloader info, else "0". Any Throwable is passed to
            // ReportManager and also yields "0".
            if (PackageInfoCache.getDownloaderInfo() != null) {
                return String.valueOf(1);
            }
            return String.valueOf(0);
        } catch (Throwable e) {
            ReportManager.report(null, e);
            return String.valueOf(0);
        }
    }

}
