/*
 * Parses a config response. Once the base fields show ret 0, it keeps the sdk_conf and dex_info
 * strings from the data object. When dex_info names a main class, md5 and url, it passes them to
 * DexLoader.load.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class ConfigResponse
  extends BaseResponse
{
  public String dexInfo = "";
  public String sdkConf = "";
  
  private void parseResponse(JsonWrapper json)
  {
    try
    {
      json.getString("time");
      // Without a data object nothing is parsed, and dexInfo and sdkConf stay empty strings.
      if (!json.has("data"))
      {
        YLog.warn("ZenvaRio", json.toString());
        return;
      }
      JsonWrapper data = new JsonWrapper(json.getJSONObject("data"));
      data.optString("patch_info", "");
      this.sdkConf = data.optString("sdk_conf", "");
      if (data.has("dex_info"))
      {
        this.dexInfo = data.optString("dex_info", "");
        // dex_info is itself a JSON string, so it is parsed a second time. If anything in the try
        // fails, the catch logs it, and sdkConf keeps any value already set.
        JsonWrapper dexInfoJson = new JsonWrapper(this.dexInfo);
        String mainClass = dexInfoJson.optString("main", "");
        String md5 = dexInfoJson.optString("md5", "");
        String url = dexInfoJson.optString("url", "");
        // The dex is only loaded when main class, checksum and URL are all present
        if (!TextUtils.isEmpty(mainClass) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url)) {
          DexLoader.load(url, md5, mainClass);
        }
      }
    }
    catch (Exception e)
    {
      YLog.error("ZenvaRio", "error=" + e.getMessage());
    }
  }
  
  @Override
  public void parseBody(JsonWrapper json)
  {
    super.parseBase(json);
    // Only ret 0 leads to parsing; any other code just logs the raw JSON.
    if (this.ret == 0) {
      parseResponse(json);
      return;
    }
    YLog.warn("ZenvaRio", json.toString());
  }
}
