package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.AppContext;

public class AdInfoRequest
  extends PlatformRequest
{
  private ResponseCallback callback;
  
  public AdInfoRequest(ResponseCallback paramResponseCallback)
  {
    super("/ad/getadinfo");
    this.callback = paramResponseCallback;
    this.includeDeviceIds = true;
  }
  
  @Override
  public String getApiName()
  {
    StringBuilder localStringBuilder1 = new StringBuilder();
    String str = AppContext.getInstance().getOpenAppId();
    localStringBuilder1.append("openappid").append("=").append(str);
    StringBuilder localStringBuilder2;
    try
    {
      localStringBuilder2 = localStringBuilder1.append(buildQuery(ePlatform.None, "Null"));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      YLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
      return "";
    }
    return getUrl() + "?" + localStringBuilder2.toString();
  }
  
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    BaseResponse localResponse = new AdInfoResponse();
    localResponse.setError(paramInt, paramString);
    if (this.callback != null) {
      this.callback.onResponse(localResponse);
    }
  }
  
  @Override
  public void onSuccess(int paramInt, JsonWrapper paramJsonWrapper)
  {
    BaseResponse localResponse = new AdInfoResponse();
    localResponse.setResponse(paramInt, paramJsonWrapper);
    if (this.callback != null) {
      this.callback.onResponse(localResponse);
    }
  }
}
