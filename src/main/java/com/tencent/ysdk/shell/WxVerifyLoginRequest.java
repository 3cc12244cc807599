/*
 * Builds the WeChat login verification request and wraps its reply for the callback. getApiName
 * joins the domain, a query of channel, tokens, offer, registration channel, check flag, login
 * type, platform key and two switches, and the common parameters from buildQuery. Both outcomes
 * reach the callback as a WxVerifyLoginResponse. The URL is rebuilt from the current fields on
 * each call, so setVisitorSwitch must come before getApiName to take effect.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;

public class WxVerifyLoginRequest
  extends PlatformRequest
{
  private String code;
  private String accessToken;
  private String refreshToken;
  private int checkAtk;
  private ResponseCallback callback;
  private String regChannel;
  private int loginType;
  private int clientHopeSwitch;
  private int visitorSwitch = -1;
  
  public void setVisitorSwitch(int visitorSwitch)
  {
    this.visitorSwitch = visitorSwitch;
  }
  
  @Override
  public void onSuccess(int statusCode, JsonWrapper response)
  {
    BaseResponse responseWraper = new WxVerifyLoginResponse();
    responseWraper.setResult(statusCode, response);
    // With no callback the wrapped result is dropped.
    if (this.callback != null) {
      this.callback.onResponse(responseWraper);
    }
  }
  
  @Override
  public void onFailure(int errorCode, String errorMsg)
  {
    BaseResponse responseWraper = new WxVerifyLoginResponse();
    // Failures are wrapped with their error code and message, so the callback always gets the same
    // response type.
    responseWraper.setResult(errorCode, errorMsg);
    if (this.callback != null) {
      this.callback.onResponse(responseWraper);
    }
  }
  
  @Override
  public String getApiName()
  {
    String url = "";
    
    AppContext appContext = AppContext.getInstance();
    StringBuilder builder = new StringBuilder();
    
    // The query opens with '?', and buildQuery's result is appended right after the visitor_switch
    // value with no separator added here.
    builder.append("?");
    builder.append("channel");
    builder.append("=");
    builder.append(UrlEncoder.encode(appContext.getChannel()));
    builder.append("&");
    builder.append("atk");
    builder.append("=");
    builder.append(UrlEncoder.encode(this.accessToken));
    builder.append("&");
    builder.append("offerid");
    builder.append("=");
    builder.append(UrlEncoder.encode(AppContext.getInstance().getOfferId()));
    builder.append("&");
    builder.append("rtk");
    builder.append("=");
    builder.append(UrlEncoder.encode(this.refreshToken));
    builder.append("&");
    builder.append("regChannel");
    builder.append("=");
    builder.append(UrlEncoder.encode(this.regChannel));
    builder.append("&");
    builder.append("isCheckATK");
    builder.append("=");
    // isCheckATK and loginType are ints and are appended without encoding.
    builder.append(this.checkAtk);
    builder.append("&");
    builder.append("loginType");
    builder.append("=");
    builder.append(this.loginType);
    
    ePlatform platform = ePlatform.WX;
    // The platform value is the key CloudPlatformHelper gives for WX, not the raw enum.
    String finalPlatform = CloudPlatformHelper.getPlatformKey(platform);
    YLog.log("final platform:" + finalPlatform);
    builder.append("&");
    builder.append("platform");
    builder.append("=");
    builder.append(UrlEncoder.encode(finalPlatform));
    builder.append("&");
    builder.append("client_hope_switch");
    builder.append("=");
    builder.append(UrlEncoder.encode(String.valueOf(this.clientHopeSwitch)));
    builder.append("&");
    builder.append("visitor_switch");
    builder.append("=");
    builder.append(UrlEncoder.encode(String.valueOf(this.visitorSwitch)));
    
    YLog.log("verify login query built, length:" + builder.length());
    try
    {
      url = buildQuery(platform, this.code);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      YLog.warn("YSDK_DOCTOR", "获取URL通用参数异常");
      // If buildQuery throws, the whole URL is the empty string, not the domain plus the partial
      // query.
      return url;
    }
    // With visitor_switch never set, the query ends in visitor_switch=-1 followed directly by
    // buildQuery's text.
    return getDomain() + builder.append(url);
  }
  
  /**
   * openId is stored as code and passed to buildQuery. clientHopeSwitch is read once here from
   * YSDK_ZENVARIO_SWITCH: 1 when on, 0 by default.
   */
  public WxVerifyLoginRequest(int loginType, String openId, String accessToken, String refreshToken, String regcChannel, int checkATK, ResponseCallback callback)
  {
    super("/auth/wx_verify_login");
    this.code = openId;
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
    this.callback = callback;
    this.checkAtk = checkATK;
    this.regChannel = regcChannel;
    this.includeDeviceIds = true;
    this.loginType = loginType;
    
    boolean clientHopeSwitchOpen = SwitchConfig.getBoolean("YSDK_ZENVARIO_SWITCH", false);
    this.clientHopeSwitch = (clientHopeSwitchOpen ? 1 : 0);
  }
}
