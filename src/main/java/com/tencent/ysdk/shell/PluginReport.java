/*
 * Static helpers that send plugin config and download events through EventReporter. Each event is
 * stamped with the current time in milliseconds and passes true as the last argument.
 */
package com.tencent.ysdk.shell;

import java.util.Map;

public class PluginReport
{
  public static void reportConfigRequest()
  {
    EventReporter.report("YSDK_PLUGIN_CONFIG_REQUEST", 0, "config request", null, System.currentTimeMillis(), true);
  }
  
  public static void reportConfigResolve(Map params)
  {
    EventReporter.report("YSDK_PLUGIN_CONFIG_RESOLVE", 0, "config resolve", params, System.currentTimeMillis(), true);
  }
  
  public static void reportConfigResponse(Map params)
  {
    EventReporter.report("TSDK_PLUGIN_CONFIG_RESPONSE", 0, "config response", params, System.currentTimeMillis(), true);
  }
  
  public static void reportDownload(boolean success, String message, Map params)
  {
    long timestamp = System.currentTimeMillis();
    // Success maps to result code 0 and failure to -1; the config events always report 0.
    int resultCode = success ? 0 : -1;
    EventReporter.report("YSDK_PLUGIN_DOWNLOAD", resultCode, message, params, timestamp, true);
  }
}
