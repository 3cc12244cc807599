/*
 * Clears loaded plugin information when the YSDK_HOT_UPDATE_SWITCH config is off; the switch
 * defaults to true, so a missing setting leaves the plugins alone.
 */
package com.tencent.ysdk.shell.framework;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.shell.ConfigReader;
import com.tencent.ysdk.shell.YLog;

public class PluginCleaner {

    public static void cleanIfHotUpdateOff() {
        boolean hotUpdateSwitch = ConfigReader.a("YSDK_HOT_UPDATE_SWITCH", true);
        YLog.d("YSDKPluginClean", "checkPluginRun hotUpdateSwitch:" + hotUpdateSwitch);
        if (!hotUpdateSwitch) {
            YSDKInitProvider.clearLoadedPlugin(YSDKInitProvider.getApplicationContext());
            YLog.c("YSDKPluginClean", "\u6E05\u7406\u63D2\u4EF6\u4FE1\u606F");
        }
    }
}
