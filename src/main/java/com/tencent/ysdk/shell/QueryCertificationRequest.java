/*
 * A request to the certification query endpoint that carries a login type, platform, openId and
 * access token. getApiName builds the full request URL. onSuccess and onFailure each wrap the
 * outcome in a DefaultRequestResult and pass it to the callback, if one was given.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;

public class QueryCertificationRequest extends PlatformRequest {

    private int loginType;
    private int platform;
    private String openId;
    private String accessToken;
    private ResponseCallback callback;

    @Override
    public void onSuccess(int code, JsonWrapper jsonWrapper) {

        BaseResponse response = new DefaultRequestResult();
        response.setSuccessResult(code, jsonWrapper);
        if (null != callback) {
            callback.onResponse(response);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        BaseResponse response = new DefaultRequestResult();
        response.setFailureResult(code, msg);
        if (null != callback) {
            callback.onResponse(response);
        }
    }

    public QueryCertificationRequest(int loginType, int platform, String openId, String accessToken
            , ResponseCallback callback) {
        // The endpoint path goes to the base class, and its getUrl result later comes before the
        // query string.
        super("/hope/queryCertification");
        this.loginType = loginType;
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    @Override
    public String getApiName() {
        // For loginType 2 the query begins "&atk=<encoded token>&loginType=2". The common
        // parameters for the platform and openId are appended, and the whole string follows
        // getUrl() and "?".
        StringBuilder json = new StringBuilder();

        json.append("&");
        json.append("atk" + "=" + UrlEncoder.encode(accessToken));
        json.append("&");
        json.append("loginType" + "=" + loginType);
        if (AppContext.getInstance().isDebug()) {
            // The access token is kept out of the log
            YLog.info("&atk=***&loginType=" + loginType);
        }
        String urlParam;
        try {
            urlParam = buildQuery(ePlatform.getEnum(platform), openId);
        } catch (Exception e) {
            // If the common parameters cannot be built, an empty string is returned rather than a
            // partial URL.
            YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }

        String url = getUrl() + "?" + json.append(urlParam).toString();
        return url;
    }
}
