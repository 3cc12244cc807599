/*
 * Builds the request that trades a QQ login code for a login result. The constructor writes a JSON
 * body with the app id and login code and signs it. onConnection sends the signature in headers,
 * and getApiName adds open id and access token parameters to the endpoint URL. Success and failure
 * are both wrapped in a QqCodeLoginResponse for the callback.
 */
package com.tencent.ysdk.shell;

import android.util.Base64;

import com.tencent.ysdk.shell.framework.AppContext;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class QqCodeLoginRequest
  extends PlatformRequest
{
  /**
   * Seconds since the epoch, fixed at construction, so the digest and the Auth-Request-Time header
   * carry the same value.
   */
  private String requestTime = String.valueOf(System.currentTimeMillis() / 1000L);
  private QqLoginInfo authInfo;
  private String authDigest;
  private ResponseCallback callback;
  
  @Override
  public void onSuccess(int statusCode, JsonWrapper response)
  {
    BaseResponse responseWraper = new QqCodeLoginResponse();
    responseWraper.setResult(statusCode, response);
    // With no callback the wrapped result is dropped; onFailure below does the same.
    if (this.callback != null) {
      this.callback.onResponse(responseWraper);
    }
  }
  
  @Override
  public void onFailure(int errorCode, String errorMsg)
  {
    BaseResponse responseWraper = new QqCodeLoginResponse();
    responseWraper.setResult(errorCode, errorMsg);
    if (this.callback != null) {
      this.callback.onResponse(responseWraper);
    }
  }
  
  @Override
  public String getApiName()
  {
    String params = "";
    try
    {
      // If building the parameters fails, the URL is the endpoint alone with no query.
      params = buildQueryParams(this.authInfo.getOpenId(), this.authInfo.getAccessToken());
    }
    catch (Exception e)
    {
      YLog.warn("YSDK_CG_LOGIN", "build qqCodeLogin url fail." + e.getMessage());
    }
    return UrlBuilder.buildUrl("QQCodeLogin") + params;
  }
  
  @Override
  public void onConnection(HttpURLConnection connection)
  {
    super.onConnection(connection);
    
    connection.setRequestProperty("Content-Type", "json");
    connection.setRequestProperty("Auth-Secret-ID", "ysdk");
    connection.setRequestProperty("Auth-Secret-Digest", this.authDigest);
    connection.setRequestProperty("Auth-Request-Time", this.requestTime + "");
  }
  
  public QqCodeLoginRequest(QqLoginInfo authInfo, ResponseCallback callback)
  {
    super("");
    this.authInfo = authInfo;
    
    JSONObject json = new JSONObject();
    try
    {
      json.put("appID", AppContext.getInstance().getAppId());
      // A failed put is only logged, and the body is still built from whatever was added.
      json.put("loginCode", authInfo.getLoginCode());
    }
    catch (Exception e)
    {
      YLog.warn("YSDK_CG_LOGIN", "create qq authCode login params fail." + e.getMessage());
    }
    // The signed message reuses this exact content string, so the digest always covers the bytes
    // sent as the body.
    String content = json.toString();
    this.body = StringUtils.getBytes(content);
    // The digest signs method, path, content type, secret id, time and body, one per line.
    String msg = StringUtils.join("\n", new String[] { "POST", "/cmd/QQCodeLogin", "json", "ysdk", this.requestTime, content });
    String secretKey = "YOUR_SECRET_KEY";
    byte[] signatureByte = CryptoUtil.encrypt(StringUtils.getBytes(msg), StringUtils.getBytes(secretKey));
    // NO_WRAP keeps the digest on one line with no trailing newline.
    String base64 = Base64.encodeToString(signatureByte, Base64.NO_WRAP);
    this.authDigest = base64;
    this.callback = callback;
  }
}
