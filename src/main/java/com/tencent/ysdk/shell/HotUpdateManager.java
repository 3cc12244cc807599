/*
 * Lazily creates one shared manager that sends a hot-update configuration request and feeds a
 * successful reply into a config parser. requestHotUpdate checks its argument and a switch,
 * reports the request, then dispatches it with a nested callback. That callback reports the raw
 * response and parses the sdk config only when the error code is zero.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HotUpdateManager {
    /**
     * volatile so that a thread passing the first null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile HotUpdateManager instance;

    public static HotUpdateManager getInstance() {
        if (instance == null) {
            synchronized (BuglyApi.class) {
                // Rechecked under the lock because another thread may have created the instance
                // between the first check and entering the lock.
                if (instance == null) {
                    instance = new HotUpdateManager();
                }
            }
        }
        return instance;
    }

    private HotUpdateManager() {}

    /**
     * Only 0 and 1 are accepted; any other value returns without a request, and the value is not
     * used beyond this check.
     */
    public void requestHotUpdate(int val) {
        if (val != 0 && val != 1) {
            return;
        }
        boolean hotUpdateSwitch = SwitchConfig.getBoolean("YSDK_HOT_UPDATE_SWITCH", true);
        // When the switch reads false, nothing is built, reported or sent.
        if (!hotUpdateSwitch) {
            YLog.debug("YSDK ConfigSettingsManager", "YSDK_HOT_UPDATE_SWITCH = false");
            return;
        }
        YLog.debug("YSDK ConfigSettingsManager", "YSDK_HOT_UPDATE_SWITCH = true");
        ResponseCallback callback = new HotUpdateCallback();
        HotUpdateRequest req = new HotUpdateRequest(callback);

        // Reporting happens before dispatch, so each sent request is preceded by one report.
        PluginReport.reportConfigRequest();
        RequestDispatcher.getInstance().sendRequest(req);
    }

    public static class HotUpdateCallback implements ResponseCallback {
        /**
         * Private constructor, so only code inside HotUpdateManager can create it.
         */
        private HotUpdateCallback() {
        }

        public void onHotUpdateResponse(PullConfigResponse resp) {
            Map<String, String> data = new HashMap<>();

            // A missing body is reported as an empty string instead of being skipped.
            data.put("response", resp.getResponse() != null ? resp.getResponse().toString() : "");

            PluginReport.reportConfigResponse(data);

            // Non-zero error codes are still reported above but leave the configuration unchanged.
            if (resp.errorCode == 0) {
                JSONObject configObj = resp.getSdkConf();
                if (configObj != null) {
                    new HotUpdateConfigParser().parse(configObj);
                }
            }
        }

        @Override
        public void onResult(Object result) {
            // Any result that is not a PullConfigResponse throws ClassCastException here.
            onHotUpdateResponse((PullConfigResponse) result);
        }
    }
}
