/*
 * Base for HTTP requests to the get-phone-number path that send a token and a message id, with
 * subclasses supplying the data type. Success and error both hand a response to the callback if
 * one is set. On error, createResponse builds the response first and onFailure marks it with the
 * status code.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;

public abstract class PhoneNumberRequest extends BaseHttpRequest {

    protected ResponseCallback callback;
    private String token;
    protected String msgId;

    @Override
    public void onPhoneError(int statusCode, String str) {
        YLog.info("YSDK.Phone", "getPhone statusCode= " + statusCode);
        BaseResponse response = createResponse();
        response.onFailure(statusCode, str);
        if (callback != null) {
            callback.onResult(response);
        }
    }

    @Override
    public void onPhoneResult(BaseResponse response) {
        if (callback != null) {
            callback.onResult(response);
        }
    }

    public PhoneNumberRequest(@NonNull String token, String msgId, ResponseCallback callback) {
        super("/sms/get_phone_number");
        this.token = token;
        this.msgId = msgId;
        this.callback = callback;
    }

    @Override
    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("?");

        sb.append("&").append("dataType").append("=").append(getDataType());
        // The token and msgId are URL-encoded, while dataType is an int from the subclass and
        // needs no encoding.
        sb.append("&").append("tokenList").append("=").append(UrlEncoder.encode(token));
        sb.append("&").append("msgID").append("=").append(UrlEncoder.encode(msgId));
        CommonUrlParams.append(sb);

        String platforms;
        try {
            // If the common parameters throw, an empty string is returned instead of a URL.
            platforms = buildCommonParams(ePlatform.Phone, "");
        } catch (Exception e) {
            YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // Logged before the common parameters are appended, so they are absent from this log line.
        YLog.info("YSDK.Phone", sb.toString());
        return getBaseUrl() + sb.append(platforms).toString();
    }

    public abstract int getDataType();
}
