package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class ConfigResponse
  extends BaseResponse
{
  public String dexInfo = "";
  public String sdkConf = "";
  
  private void parseResponse(JsonWrapper paramJsonWrapper)
  {
    try
    {
      paramJsonWrapper.getString("time");
      if (!paramJsonWrapper.has("data"))
      {
        YLog.warn("ZenvaRio", paramJsonWrapper.toString());
        return;
      }
      JsonWrapper localJsonWrapper = new JsonWrapper(paramJsonWrapper.getJSONObject("data"));
      localJsonWrapper.optString("patch_info", "");
      this.sdkConf = localJsonWrapper.optString("sdk_conf", "");
      if (localJsonWrapper.has("dex_info"))
      {
        this.dexInfo = localJsonWrapper.optString("dex_info", "");
        JsonWrapper localJsonWrapper2 = new JsonWrapper(this.dexInfo);
        String str4 = localJsonWrapper2.optString("main", "");
        String str5 = localJsonWrapper2.optString("md5", "");
        String str6 = localJsonWrapper2.optString("url", "");
        // The dex is only loaded when main class, checksum and URL are all present
        if (!TextUtils.isEmpty(str4) && !TextUtils.isEmpty(str5) && !TextUtils.isEmpty(str6)) {
          DexLoader.load(str6, str5, str4);
        }
      }
    }
    catch (Exception localException)
    {
      YLog.error("ZenvaRio", "error=" + localException.getMessage());
    }
  }
  
  @Override
  public void parseBody(JsonWrapper paramJsonWrapper)
  {
    super.parseBase(paramJsonWrapper);
    if (this.ret == 0) {
      parseResponse(paramJsonWrapper);
      return;
    }
    YLog.warn("ZenvaRio", paramJsonWrapper.toString());
  }
}
