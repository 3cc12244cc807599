/*
 * Scan-code login request on "/auth/wx_scan_code_login". The constructor stores app id, scope,
 * nonce and callback. getApiName appends them and the common query to the base URL. Success and
 * failure are both parsed into a WXUserScanForloginResponse that is handed to the callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import java.net.URLEncoder;

public class WxScanCodeLoginRequest extends PlatformRequest {
  String appId;
  String scope;
  String nonceStr;
  private ResponseCallback callback;

  public WxScanCodeLoginRequest(String openid, String appid, String scope, String nonceStr, String
      Wxuserid, ResponseCallback callback) {
    super("/auth/wx_scan_code_login");
    this.appId = appid;
    this.scope = scope;
    this.nonceStr = nonceStr;
    this.callback = callback;
    this.includeDeviceIds = true;
  }

  @Override
  public void onSuccess(int code, JsonWrapper response) {
    BaseResponse ret = new WXUserScanForloginResponse();
    ret.parseResponse(code, response);
    if (this.callback != null) {
      this.callback.onResult(ret);
    }
  }

  @Override
  public void onFailure(int code, String msg) {
    // A failure gives the same response type as success, so the callback always receives one kind
    // of object and reads its fields to tell the two apart.
    BaseResponse ret = new WXUserScanForloginResponse();
    ret.parseError(code, msg);
    if (this.callback != null) {
      this.callback.onResult(ret);
    }
  }

  @Override
  public String getApiName() {
    try {
      StringBuilder params = new StringBuilder();
      // Builds, for example, "?openappid=A&scope=S&noncestr=N" followed by the common query; only
      // scope is URL-encoded, so appId and nonceStr are inserted as given.
      params.insert(0, "?");
      params.append("openappid");
      params.append("=");
      params.append(appId);
      params.append("&");
      params.append("scope");
      params.append("=");
      params.append(URLEncoder.encode(scope, "UTF-8"));
      params.append("&");
      params.append("noncestr");
      params.append("=");
      params.append(nonceStr);
      YLog.debug(params.toString());
      String commonQuery = buildQuery(ePlatform.WX, "");
      params.append(commonQuery);
      return getUrl() + params.toString();
    } catch (Exception e) {
      e.printStackTrace();
      YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
    }
    return "";
  }
}
