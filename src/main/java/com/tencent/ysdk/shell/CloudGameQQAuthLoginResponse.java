/*
 * Reads a login reply's JSON into status fields and QQ tokens, then turns them into a LoginResult.
 * parseResponse must run first, because toLoginResult only copies the fields it filled in. A null
 * reply or a nonzero outer code sets a failure status and leaves the tokens unset.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class CloudGameQQAuthLoginResponse extends BaseLoginResponse {

    private String openId;
    private String accessToken;
    private String refreshToken;
    private String payToken;
    private long expiresIn;

    @Override
    public void parseResponse(JsonResult jsonResult) {
        // On a null result the token fields stay null and expiresIn stays 0, so toLoginResult
        // later gives open_id and tokens of null.
        if (jsonResult == null) {
            ret = 1002;
            errorCode = 103105;
            msg = "qqCode login fail.result is empty";
            ServerLog.error("YSDK_CG_LOGIN", "qqCodeLogin result is null");
            return;
        }
        // The outer code comes from the transport envelope. The local msg hides the inherited
        // field, which is why the assignments below write this.msg.
        int code = jsonResult.optInt("code");
        String msg = jsonResult.optString("errmsg");
        if (code != 0) {
            ServerLog.error("YSDK_CG_LOGIN", "qq code login fail.code= " + code + " , msg= " + msg);
            ret = -1;
            errorCode = code;
            this.msg = "qq code login request fail.";
            return;
        }
        JSONObject dataObj = jsonResult.optJSONObject("data");
        if (dataObj == null) {
            ret = -1;
            errorCode = 103106;
            this.msg = "qq code login data empty";
            return;
        }

        // ret comes from the inner data object, so an outer code of 0 can still give a failed
        // login. The tokens are read whatever ret is.
        ret = dataObj.optInt("ret");
        this.msg = dataObj.optString("errmsg");

        openId = dataObj.optString("openID");
        accessToken = dataObj.optString("accessToken");
        refreshToken = dataObj.optString("refreshToken");
        payToken = dataObj.optString("payToken");
        expiresIn = dataObj.optLong("expiresIn");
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

    public LoginResult toLoginResult() {
        LoginResult loginResult = new LoginResult();
        loginResult.ret = ret;
        loginResult.flag = 0;
        loginResult.msg = loginResult.ret == 0 ? "qq code login succ!" : "qq code login fail";

        // All timestamps are epoch seconds. For example, now 1000 and expiresIn 7200 give
        // accessTokenExpire 8200. refreshTokenExpire does not come from the reply: it is always
        // 518400 seconds (six days) after now.
        long now = System.currentTimeMillis() / 1000L;
        loginResult.open_id = openId;
        loginResult.accessToken = accessToken;
        loginResult.create_timestamp = now;
        loginResult.payToken = payToken;
        loginResult.accessTokenExpire = expiresIn + now;
        loginResult.refreshTokenExpire = now + (6 * 24 * 60 * 60);
        return loginResult;
    }
}
