/*
 * Decides whether a wake-up is allowed by checking, in order: the enabled switch, that PackageInfo
 * is present, the installed version against a minimum, and then a per-day cap read from the saved
 * config. A failing check before the cap logs its reason and returns false.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.os.Build;

public class WakeUpChecker {

    private int maxWakeUpCount;
    /**
     * Set by the constructor, but needWakeUp and getCount take the count from config instead.
     */
    private int wakeUpCount;
    private long minVersionCode;
    private boolean enabled;
    private PackageInfo appInfo;
    private WakeUpConfig config;

    public WakeUpChecker(boolean enabled, int maxWakeUpCount, int wakeUpcount,
                         long minVersionCode, PackageInfo appInfo, WakeUpConfig config) {
        this.enabled = enabled;
        this.maxWakeUpCount = maxWakeUpCount;
        this.wakeUpCount = wakeUpcount;
        this.minVersionCode = minVersionCode;
        this.appInfo = appInfo;
        this.config = config;
    }

    public boolean needWakeUp() {
        YLog.debug("YSDK WakeUp parameter", "needWakeUp");
        String msg = "";

        if (!enabled) {
            msg = "wakeup switch close";
        } else if (appInfo == null) {
            msg = "my app not install";
        } else {
            long version;
            // From API 28 the long version code is read; older releases only have the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version = appInfo.getLongVersionCode();
            } else {
                version = appInfo.versionCode;
            }
            if (version < minVersionCode) {
                msg = "my app version " + version + " , min version " + minVersionCode;
            } else {
                // With no saved config there is no count to compare, so the wake-up is allowed.
                if (config == null) {
                    return true;
                }
                // the count limit only applies when the last wake-up was today
                if (!CommonUtils.isToday(config.getLastWakeUpTime())) {
                    return true;
                } else {
                    // With a cap of 3, counts 0 to 2 today allow a wake-up and a count of 3
                    // refuses it.
                    return config.getCount() < maxWakeUpCount;
                }
            }
        }
        YLog.debug("YSDK WakeUp parameter", msg);
        return false;
    }

    /**
     * Reports 0 when there is no config.
     */
    public int getCount() {
        return config == null ? 0 : config.getCount();
    }

    public int getMaxWakeUpCount() {
        return maxWakeUpCount;
    }
}
