/*
 * Builds a platform request whose body is JSON holding the device IMEI, login open id, app id, a
 * millisecond timestamp and the Base64 pay info, plus an MD5 taken over the joined fields, all
 * passed through StringUtils.encode. Success and failure both become a SandboxPayResponse handed
 * to the callback, and the endpoint comes from UrlBuilder for "PayInfoEncode".
 */
package com.tencent.ysdk.shell;

import android.util.Base64;

import com.tencent.ysdk.shell.framework.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoEncodeRequest extends PlatformRequest {
    private ResponseCallback callback;

    public PayInfoEncodeRequest(String payInfo, ResponseCallback callback) {
        super(payInfo);
        JSONObject jsonObject = new JSONObject();
        String imei = DeviceInfo2.getImei();
        String openid = LoginManager.getInstance().getLoginRet().open_id;
        String appid = AppContext.getInstance().getAppId();
        long timestamp = System.currentTimeMillis();
        try {
            jsonObject.put("imei", imei);
            jsonObject.put("openid", openid);
            jsonObject.put("appid", appid);
            jsonObject.put("timestamp", timestamp);

            // getBytes uses the platform default charset; Base64.DEFAULT wraps long output with
            // newlines, and those newlines become part of both the field and the digest input.
            String payInfo2 = Base64.encodeToString(payInfo.getBytes(), Base64.DEFAULT);
            jsonObject.put("payInfo", payInfo2);

            // Fields are joined in the order imei, openid, appid, Base64 text, decimal timestamp;
            // changing the order or any value changes the digest.
            String md5Contents = imei + openid + appid +
                    payInfo2 + timestamp;
            String md5 = FileNameHelper.getMd5(md5Contents);
            jsonObject.put("md5", md5);

            YLog.debug("sandbox_pay", "PayInfoEncodeRequest: " + jsonObject.toString());
        } catch (JSONException je) {
            YLog.error("sandbox_pay", "encode request is failed, " + je.getMessage());
            YLog.debugException("sandbox_pay", je);
            YLog.error("sandbox_pay", "encode request is failed, " + je.getMessage());
            YLog.debugException("sandbox_pay", je);
        }
        // Runs even after a JSONException, so the body then holds only the fields added before the
        // failure.
        this.body = StringUtils.encode(jsonObject.toString());
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, JsonWrapper resp) {
        SandboxPayResponse payResp = new SandboxPayResponse();
        payResp.parseResponse(resp);
        if (null != callback) {
            callback.onResponse(payResp);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        SandboxPayResponse payResp = new SandboxPayResponse();
        // Failure still produces a SandboxPayResponse, carrying the status code and message, so
        // the callback always receives the same type.
        payResp.setError(statusCode, msg);
        if (callback != null) {
            callback.onResponse(payResp);
        }
    }

    @Override
    public String getApiName() {
        return UrlBuilder.buildUrl("PayInfoEncode");
    }
}
