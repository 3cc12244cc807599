/*
 * Checks a phone number and SMS code against the check-code endpoint. getApiName assembles the
 * request URL. onSuccess and onFailure each wrap the outcome, either the parsed reply or the error
 * text, in a new CheckSmsCodeResponse and pass it to the callback if one was given.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;
import java.util.Map;

public class CheckSmsCodeRequest extends PlatformRequest {
    private String phone;
    private String smsCode;
    private ResponseCallback callback;

    @Override
    public void onSuccess(int flag, JsonWrapper response) {
        CheckSmsCodeResponse checkSmsCodeResponse = new CheckSmsCodeResponse();
        checkSmsCodeResponse.handleResponse(flag, response);
        if (callback != null) {
            callback.onResponse(checkSmsCodeResponse);
        }
    }

    @Override
    public void onFailure(int flag, String response) {
        CheckSmsCodeResponse checkSmsCodeResponse = new CheckSmsCodeResponse();
        checkSmsCodeResponse.handleError(flag, response);
        if (callback != null) {
            callback.onResponse(checkSmsCodeResponse);
        }
    }

    public CheckSmsCodeRequest(String phoneNumber, String verifyCode, ResponseCallback regCallback) {
        super("/sms/check_sms_code");
        phone = phoneNumber;
        smsCode = verifyCode;
        callback = regCallback;
    }

    @Override
    public String getApiName() {
        // The result is getUrl() plus "?&smsCode=<code>" plus the signed query. For example, code
        // 1234 gives getUrl() + "?&smsCode=1234" followed by the signed parameters; the phone
        // number goes only into the signing token map.
        final StringBuilder sb = new StringBuilder();
        sb.append("?");

        sb.append("&");
        sb.append("smsCode");
        sb.append("=");
        sb.append(smsCode);

        String requestSource;
        Map<String, String> tokenMap;
        try {
            tokenMap = new HashMap<String, String>();
            tokenMap.put("mobile", phone);
            requestSource = buildSignedQuery(ePlatform.Phone, "", tokenMap);
        } catch (Exception e) {
            e.printStackTrace();
            YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // Returns an empty string rather than a partial URL when building the signed query
            // throws.
            return "";
        }
        // 验证码不写入日志
        YLog.debug("YSDK.Phone", "?&smsCode=***");

        return getUrl() + sb.append(requestSource).toString();
    }
}
