/*
 * Requests an SMS verification code for a phone number. smsSeq goes into the request params.
 * getUrl appends the device id, its type, the common parameters and a phone-platform query that
 * carries the mobile number. Server replies and errors both reach the caller's callback as a
 * SendSmsVerifyCodeResponse; an error carries its code in flag and its text in msg.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;
import java.util.Map;

public class SmsCodeRequest extends BaseRequest {
    private String mobile;
    private ResponseCallback callback;

    public SmsCodeRequest(String mobile, String smsSeq,ResponseCallback callback) {
        super("/sms/get_sms_code");
        this.mobile = mobile;
        this.callback = callback;
        params.put("smsSeq", smsSeq);
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // Because every pair is prefixed with "&", the query begins
        // "?&smsDeviceId=...&smsDeviceIdType=...", followed by the common parameters.
        sb.append("?");
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
        sb.append("&").append("smsDeviceId")
                .append("=")
                .append(UrlEncoder.encode(deviceInfo.getDeviceId()));
        sb.append("&").append("smsDeviceIdType")
                .append("=").append(deviceInfo.getDeviceIdType());
        CommonParamHelper.appendTo(sb);
        String queryString = null;
        // If building the common query throws, the method returns an empty URL.
        try {
			Map<String,Object> extraKeys= new HashMap<String, Object>();
			extraKeys.put("mobile", mobile);
			queryString = buildCommonQuery(ePlatform.Phone, "", extraKeys);
        } catch (Exception e) {
            e.printStackTrace();
            YLog.error("YSDK_DOCTOR", "\u83b7\u53d6URL\u901a\u7528\u53c2\u6570\u5f02\u5e38");
            return "";
        }
        YLog.debug("YSDK.Phone", sb.toString());
        return getBaseUrl() + sb.append(queryString).toString();
    }

    @Override
    public SendSmsVerifyCodeResponse createResponse() {
        return new SendSmsVerifyCodeResponse();
    }

	@Override
	public SendSmsVerifyCodeResponse parseResponse(int requestType, JsonWrapper jsonObject) {
		SendSmsVerifyCodeResponse resp = new SendSmsVerifyCodeResponse();
		resp.parse(requestType, jsonObject);
		return resp;
	}

    @Override
    public void onError(int errorCode, String msg) {
        // With a null callback, errors and results are dropped without notice.
        if (callback != null) {
            BaseResponse response = createResponse();
            response.flag = errorCode;
            response.msg = msg;
            callback.onResult(response);
        }
    }

    public void deliverResult(SendSmsVerifyCodeResponse response) {
        if (callback!=null) {
            callback.onResult(response);
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        deliverResult((SendSmsVerifyCodeResponse) response);
    }
}
