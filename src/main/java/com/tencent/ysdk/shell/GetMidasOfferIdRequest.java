/*
 * Platform request for the Midas offer ID. The constructor builds an encoded JSON body from the
 * device, the app and the current login, and both success and failure reach the callback as a
 * GetMidasOfferIdResponse.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMidasOfferIdRequest extends PlatformRequest {
    /**
     * When null, results are dropped.
     */
    private ResponseCallback callback;

    public GetMidasOfferIdRequest(ResponseCallback callback) {
        super("GetMidasOfferIdRequest");

        this.callback = callback;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qimei", DeviceUtil.getQimei());
            jsonObject.put("appid", AppContext.getInstance().getAppId());
            jsonObject.put("openid", LoginManager.getInstance().getUserLoginRet().open_id);
            // Only Guest and QQ logins add an openkey, taken from the guest login result or from
            // CloudConfig respectively; other platforms send the body without it.
            if (LoginManager.getInstance().getPlatform() == ePlatform.Guest) {
                String guestToken = GuestLoginManager.getInstance().getLoginRet().getPayToken();
                jsonObject.put("openkey", guestToken);
            } else if (LoginManager.getInstance().getPlatform() == ePlatform.QQ) {
                String qqToken = CloudConfig.getInstance().getPayToken();
                jsonObject.put("openkey", qqToken);
            }
        } catch (JSONException e) {
            YLog.debug("sandbox_pay", e);
        }

        // the request carries the pay token, so only non-secret fields are logged
        YLog.debug("sandbox_pay", "GetMidasOfferIdRequest: openid=" + jsonObject.optString("openid"));
        // body is the field inherited from PlatformRequest and holds the encoded JSON text.
        body = StringUtils.encode(jsonObject.toString());
    }

    @Override
    public String getApiName() {
        return UrlBuilder.build("GetMidasOfferid");
    }

    @Override
    public void onSuccess(int flag, JsonWrapper json) {
        BaseResponse response = new GetMidasOfferIdResponse();
        response.onResponse(json);

        if (callback != null) {
            callback.onResult(response);
        }
    }

    /**
     * A failure also produces a GetMidasOfferIdResponse, carrying the flag and message, so the
     * callback handles one type for both outcomes.
     */
    @Override
    public void onFailure(int flag, String errorMsg) {
        BaseResponse response = new GetMidasOfferIdResponse();
        response.setError(flag, errorMsg);

        if (callback != null) {
            callback.onResult(response);
        }
    }
}
