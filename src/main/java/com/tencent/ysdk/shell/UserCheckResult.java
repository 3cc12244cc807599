/*
 * Parses a user-check response once the base applyResponse has set resultCode. A zero code fills
 * the account fields and two optional nested JSON objects, and any other code only logs the raw
 * response. Every error during parsing is caught and printed. Parsing therefore stops at the first
 * field that fails, keeping the values read before it and the defaults of those after it.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.AppContext;

import org.json.JSONObject;

public class UserCheckResult extends BaseResponse {
    public int firstFlag;
    public String message = "";
    public String openId = "";
    public String openKey = "";
    public String platform = "";
    public String platformKey = "";
    public String regChannel = "";
    private JSONObject judgeLoginData;
    private JSONObject visitorLoginData;

    public JSONObject getVisitorLoginData() {
        return visitorLoginData;
    }

    @Override
    public void handleResponse(JsonWrapper resp) {
        super.applyResponse(resp);
        if (this.resultCode == 0) {
            parseResponse(resp);
            return;
        }
        YLog.debug("YSDK_USER_GUEST", resp.toString());
    }

    private void parseResponse(JsonWrapper resp) {
        try {
            this.firstFlag = resp.getInt("first");
            this.message = resp.getString("msg");
            this.openId = resp.getString("openid");
            this.openKey = resp.getString("openkey");
            this.platform = resp.getString("pf");
            this.platformKey = resp.getString("pfKey");
            this.regChannel = resp.getString("regChannel");
            // A missing key, an empty string or the text "null" in any letter case leaves the
            // object null for its getter.
            if (resp.has("judgeLoginData")) {
                String judgeLoginJson = resp.getString("judgeLoginData");
                if (!TextUtils.isEmpty(judgeLoginJson) && !"null".equalsIgnoreCase(judgeLoginJson)) {
                    // Malformed JSON here throws and also skips the visitorLoginData step and the
                    // debug log.
                    this.judgeLoginData = new JSONObject(judgeLoginJson);
                }
            }
            if (resp.has("visitorLoginData")) {
                String visitorLoginJson = resp.optString("visitorLoginData");
                if (!TextUtils.isEmpty(visitorLoginJson) && !"null".equalsIgnoreCase(visitorLoginJson)) {
                    this.visitorLoginData = new JSONObject(visitorLoginJson);
                }
            }
            // The full response is logged only when AppContext reports debug mode.
            if (AppContext.getInstance().isDebug()) {
                YLog.info("YSDK_RSP", "parseQQUserCheckSuccRespones: " + resp.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJudgeLoginData() {
        return this.judgeLoginData;
    }
}
