/*
 * Parses a config pull response: on ret 0 it keeps data.sdk_conf as a JSONObject, otherwise it
 * logs the whole response.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class PullConfigResponse extends BaseResponse {
    /**
     * Stays null when ret is non-zero or when data or sdk_conf is missing.
     */
    private JSONObject sdkConf;
    private JsonWrapper response;

    public JSONObject getSdkConf() {
        return sdkConf;
    }

    @Override
    public void onResponse(JsonWrapper response) {
        this.response = response;

        // Sets ret, which is checked next, so it must run first.
        super.parseResponse(response);

        if (ret == 0) {
            parseSdkConf(response);
        } else {
            YLog.warn("YSDK_RSP", "PullNewConfigResponse failed: " + response.toString());
        }
    }

    private void parseSdkConf(JsonWrapper response) {
        if (response != null && response.has("data")) {
            JSONObject data = response.optJSONObject("data");
            if (data != null && data.has("sdk_conf")) {
                this.sdkConf = data.optJSONObject("sdk_conf");
            }
        }
    }

    public JsonWrapper getResponse() {
        return response;
    }
}
