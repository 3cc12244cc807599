/*
 * Response for a WeChat scan-to-login request. After the common fields are parsed, it copies
 * appid, openappid, scope, noncestr, timestamp and signature from the reply.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUserScanForloginResponse extends BaseResponse {
    public String appid;
    public String openAppId;
    public String scope;
    public String nonceStr;
    public String timestamp;
    public String signature;

    @Override
    public void onResponse(JsonWrapper jsonWrapper) {
        super.parseCommonFields(jsonWrapper);

        // Fields are parsed when ret is 0 and also when flag is 1200, which is logged as a user
        // without real-name registration. Any other outcome only logs the raw reply and leaves the
        // fields null.
        if (this.ret == 0) {
            this.parseResponse((JSONObject) jsonWrapper);
        } else if (1200 == this.flag) {
            this.parseResponse((JSONObject) jsonWrapper);
            YLog.warn("YSDK_USER_WX","User_NotRegisterRealName");
        } else {
            YLog.warn("YSDK_USER_WX",jsonWrapper.toString());
        }

    }

    private void parseResponse(JSONObject jsonObject) {
        YLog.debug("YSDK_USER_WX","parseWXScanLoginResponse");
        // getString throws on the first missing key, so fields before it are set and those after
        // it stay null.
        try {
            this.appid = jsonObject.getString("appid");
            this.openAppId = jsonObject.getString("openappid");
            this.scope = jsonObject.getString("scope");
            this.nonceStr = jsonObject.getString("noncestr");
            this.timestamp = jsonObject.getString("timestamp");
            this.signature = jsonObject.getString("signature");
        } catch (JSONException e) {
            YLog.error("YSDK_USER_WX", "JSONException : " + jsonObject.toString());
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Includes the nonce and signature, so this output carries the full signing data.
        return "WXUserScanForloginResponse{appid='" + this.appid + '\'' + ", openappid='" + this.openAppId + '\'' + ", scope='" + this.scope + '\'' + ", noncestr='" + this.nonceStr + '\'' + ", timestamp='" + this.timestamp + '\'' + ", signature='" + this.signature + '\'' + '}';
    }
}
