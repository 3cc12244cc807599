/*
 * Parses a JSON body into four strings: guid, openid, deviceId and extraData. An empty body or the
 * literal "none" yields one shared instance whose fields are all empty.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONObject;

public class CGDebugInfo {
    private String guid = "";
    private String openId = "";
    private String deviceId = "";
    private String extraData = "";

    private CGDebugInfo() {

    }

    private static final CGDebugInfo EMPTY = new CGDebugInfo();

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getGuid() {
        return guid;
    }
    public String getOpenId() {
        return openId;
    }

    public static CGDebugInfo parse(String body) {
        if (TextUtils.isEmpty(body) || "none".equals(body)) {
            // EMPTY is returned to every such caller, and its fields can only be set inside this
            // class.
            return EMPTY;
        }

        CGDebugInfo debugInfo = new CGDebugInfo();
        // Keys absent from the JSON come back from optString as empty strings; a body that is not
        // valid JSON is logged and still yields an instance with empty fields, never null.
        try {
            JSONObject ticketJson = new JSONObject(body);
            debugInfo.guid = ticketJson.optString("guid");
            debugInfo.openId = ticketJson.optString("openid");
            debugInfo.deviceId = ticketJson.optString("deviceId");
            debugInfo.extraData = ticketJson.optString("extraData");
        }catch (Exception e) {
            YLog.error("YSDK_CG_LOGIN","parseCGDebugInfo fail."+e.getMessage());
        }
        return debugInfo;
    }
}
