/*
 * Parses a sandbox pay reply, keeping data.payInfoVertifyMsg as JSON text along with the result
 * code.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;

public class SandboxPayResponse extends BaseResponse {
    public String payInfoVerifyMsg;
    public int code;

    public boolean hasError() {
        return code != 0;
    }

    @Override
    public void parseJson(JsonWrapper jsonWrapper) {
        YLog.debug("sandbox_pay", "parseJson: " + jsonWrapper.toString());
        try {
            // If data or its message object is missing, the exception is logged and code keeps its
            // prior value, 0 on a fresh object, so hasError reports no error.
            this.payInfoVerifyMsg = jsonWrapper.getJSONObject("data").getJSONObject("payInfoVertifyMsg").toString();
            this.code = jsonWrapper.getInt("code");
        } catch (JSONException e) {
            YLog.debug("sandbox_pay", e);
        }
    }
}
