package com.tencent.ysdk.shell;

import java.util.Map;

public class PluginReport
{
  public static void reportConfigRequest()
  {
    EventReporter.report("YSDK_PLUGIN_CONFIG_REQUEST", 0, "config request", null, System.currentTimeMillis(), true);
  }
  
  public static void reportConfigResolve(Map paramMap)
  {
    EventReporter.report("YSDK_PLUGIN_CONFIG_RESOLVE", 0, "config resolve", paramMap, System.currentTimeMillis(), true);
  }
  
  public static void reportConfigResponse(Map paramMap)
  {
    EventReporter.report("TSDK_PLUGIN_CONFIG_RESPONSE", 0, "config response", paramMap, System.currentTimeMillis(), true);
  }
  
  public static void reportDownload(boolean paramBoolean, String paramString, Map paramMap)
  {
    long l = System.currentTimeMillis();
    int i = paramBoolean ? 0 : -1;
    EventReporter.report("YSDK_PLUGIN_DOWNLOAD", i, paramString, paramMap, l, true);
  }
}
