/*
 * Holds a QQ code login reply. parseResponse fills the inherited ret, errCode and errMsg plus the
 * token fields from a wrapped JSON object, and toLoginResult then copies them into a LoginInfo
 * stamped with the current time in seconds.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class QqCodeLoginResponse extends BaseIconModule {

    private String openId;
    private String accessToken;
    private String refreshToken;
    private String payToken;
    // 过期时间
    private long expiresIn;

    public QqCodeLoginResponse() {
    }

    /**
     * Call after parseResponse. For example, ret 0, expiresIn 7200 and a current time of 1,000,000
     * s give access_token_expire 1,007,200 and login_expire 1,518,400 (now plus 518,400 s). Any
     * nonzero ret gives the fail message.
     */
    public LoginInfo toLoginResult() {
        LoginInfo loginResult = new LoginInfo();
        loginResult.ret = ret;
        loginResult.flag = 0;
        loginResult.msg = loginResult.ret == 0 ? "qq code login succ!" : "qq code login fail";
        long currentTime = System.currentTimeMillis() / 1000;
        loginResult.open_id = openId;
        loginResult.access_token = accessToken;
        loginResult.create_timestamp = currentTime;
        loginResult.pay_token = payToken;
        loginResult.access_token_expire = currentTime + expiresIn;
        // 6天后过期
        loginResult.login_expire = currentTime + 6 * 24 * 3600;
        return loginResult;
    }

    @Override
    public void parseResponse(JsonWrapper qqAuthLogin) {
        if (qqAuthLogin == null) {
            ret = 1002;
            errCode = 103105;
            errMsg = "qqCode login fail.result is empty";
            YLog.error("YSDK_CG_LOGIN", "qqCodeLogin result is null");
            return;
        }
        int code = qqAuthLogin.optInt("code");
        String msg = qqAuthLogin.optString("errmsg");
        // A nonzero envelope code ends parsing with ret -1 and the server code as errCode, leaving
        // the token fields unset.
        if (code != 0) {
            YLog.error("YSDK_CG_LOGIN", "qq code login fail.code= " + code + " , msg= " + msg);
            ret = -1;
            errCode = code;
            errMsg = "qq code login request fail.";
            return;
        }
        JSONObject result = qqAuthLogin.optJSONObject("data");
        if (result == null) {
            ret = -1;
            errCode = 103106;
            errMsg = "qq code login data empty";
            return;
        }
        // Inner fields missing from data read as empty strings or 0. errCode is not touched on
        // this path.
        ret = result.optInt("ret");
        errMsg = result.optString("errmsg");
        openId = result.optString("openID");
        accessToken = result.optString("accessToken");
        refreshToken = result.optString("refreshToken");
        payToken = result.optString("payToken");
        expiresIn = result.optLong("expiresIn");
    }

    @Override
    public String toString() {
        return "CloudGameQQAuthLoginResponse{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", payToken='" + payToken + '\'' +
                ", expires=" + expiresIn +
                '}';
    }


}
