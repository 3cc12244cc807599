/*
 * Requests ad information from the platform's ad endpoint with device ids included. Success and
 * failure are both wrapped in a new AdInfoResponse and handed to the caller's callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;

public class AdInfoRequest
  extends PlatformRequest
{
  private ResponseCallback callback;
  
  public AdInfoRequest(ResponseCallback callback)
  {
    super("/ad/getadinfo");
    this.callback = callback;
    this.includeDeviceIds = true;
  }
  
  @Override
  public String getApiName()
  {
    // Builds the GET URL as the request path, then "openappid=<id>", then whatever buildQuery
    // returns. For example, app id "x" gives getUrl() + "?openappid=x" followed by the common
    // parameters.
    StringBuilder query = new StringBuilder();
    String openAppId = AppContext.getInstance().getOpenAppId();
    query.append("openappid").append("=").append(openAppId);
    StringBuilder fullQuery;
    try
    {
      fullQuery = query.append(buildQuery(ePlatform.None, "Null"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
      // An empty string, rather than a partial URL, is returned when the common parameters cannot
      // be built.
      return "";
    }
    return getUrl() + "?" + fullQuery.toString();
  }
  
  @Override
  public void onFailure(int code, String message)
  {
    BaseResponse adResponse = new AdInfoResponse();
    adResponse.setError(code, message);
    // A null callback is allowed; the response is then built but dropped.
    if (this.callback != null) {
      this.callback.onResponse(adResponse);
    }
  }
  
  @Override
  public void onSuccess(int code, JsonWrapper response)
  {
    BaseResponse adResponse = new AdInfoResponse();
    adResponse.setResponse(code, response);
    if (this.callback != null) {
      this.callback.onResponse(adResponse);
    }
  }
}
