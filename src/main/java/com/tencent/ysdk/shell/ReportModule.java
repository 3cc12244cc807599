/*
 * Collects request reports on a background handler thread and posts them in batches. A ReportItem
 * sent as message 1 becomes a bundle of string fields in the in-memory list. When the list reaches
 * the cache limit, or the item forces it, checkAndReport sends it with the rows stored in the
 * report table. A 200 reply clears both, and any other reply or failure retries until a count
 * above three saves the list to the table. onPrepare must run first, since it creates the list,
 * thread and handler and reads the limit.
 */
package com.tencent.ysdk.shell;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.shell.framework.AppContext;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

@Deprecated
public class ReportModule
  extends BaseModuleImpl
{
  /**
   * Stays 0 until onPrepare reads the configured limit, default 5.
   */
  private int maxCacheCount = 0;
  protected List cgiList;
  protected HandlerThread reportThread = null;
  protected ReportHandler reportHandler = null;
  /**
   * Counts send attempts in the current round, starting at 1; it goes back to 1 after a success or
   * after saving to the table.
   */
  private int reportTimes = 1;
  
  public ReportModule()
  {
    this.name = "report";
  }
  
  // After more than three attempts the pending items are stored for a later retry.
  private void checkAndReport()
  {
    // Each sendReport raises the count, so after three failed sends it is 4, this check passes and
    // the list is saved instead of sent a fourth time.
    if (this.reportTimes > 3)
    {
      YLog.log("YSDK_Report", "reportTimes more, save");
      // Stored rows were sent with the list but are still pending, so they are kept with it.
      List pending = new ArrayList(this.cgiList);
      pending.addAll(ReportTableModel.queryReports("report_cgi"));
      ReportTableModel.insertReports("report_cgi", pending);
      this.cgiList.clear();
      this.reportTimes = 1;
      return;
    }
    sendReport();
  }
  
  private void enqueueReportItem(ReportItem data)
  {
    // startTime must be a System.currentTimeMillis value, since tmcost is the elapsed milliseconds
    // from it to now.
    long costTime = System.currentTimeMillis() - data.startTime;
    Bundle bundle = new Bundle();
    String network = NetworkUtil.getNetworkType(AppContext.getInstance().getContext());
    bundle.putString("apn", network);
    bundle.putString("appid", "YOUR_REPORT_APP_ID");
    bundle.putString("commandid", data.commandId);
    bundle.putString("detail", data.detail);
    // sdcard is 1 only when external storage reports mounted, else 0.
    bundle.putString("device", "network=" + network + "&sdcard=" + (Environment.getExternalStorageState().equals("mounted") ? 1 : 0) + "&wifi=" + AppContext.getInstance().getContext());
    bundle.putString("frequency", "1" + "");
    bundle.putString("reqsize", data.requestSize + "");
    bundle.putString("resultcode", data.resultCode + "");
    bundle.putString("rspsize", data.responseSize + "");
    bundle.putString("tmcost", costTime + "");
    bundle.putString("touin", "1000");
    CgiReportItem reportData = new CgiReportItem(bundle);
    this.cgiList.add(reportData);
    int dataSize = this.cgiList.size();
    YLog.log("YSDK_Report", "dataSize:" + dataSize);
    // A forced item flushes at once; otherwise, with the default limit of 5, the fifth item in the
    // list starts a send.
    if ((isCacheFull(dataSize)) || (data.forceReport)) {
      checkAndReport();
    }
  }
  
  /**
   * Pairs are joined by '&' in keySet order, values that are neither String nor String[] are
   * skipped, and a null bundle gives an empty string. For a = "1" and b = {"x", "y"} the result is
   * a=1&b=x%2Cy, since the comma is encoded with the value.
   */
  public static String buildQueryString(Bundle queryParams)
  {
    if (queryParams == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    Iterator<String> it = queryParams.keySet().iterator();
    while (it.hasNext())
    {
      String key = (String)it.next();
      Object value = queryParams.get(key);
      if ((value instanceof String))
      {
        sb.append(URLEncoder.encode(key));
        sb.append("=");
        sb.append(URLEncoder.encode(queryParams.getString(key)));
        sb.append("&");
      }
      else if ((value instanceof String[]))
      {
        appendArrayParam(sb, key, (String[])value);
      }
    }
    if (sb.length() == 0) {
      return "";
    }
    // Every appended pair ends with '&', so removing the last character drops the trailing
    // separator.
    sb.deleteCharAt(sb.length() - 1);
    return sb.toString();
  }
  
  public Bundle buildCgiBundle()
  {
    // An empty in-memory list returns null even if the table still holds rows, so stored rows only
    // go out with a new in-memory batch.
    if (this.cgiList.size() == 0) {
      return null;
    }
    Object item0 = (CgiReportItem)this.cgiList.get(0);
    if (item0 == null)
    {
      YLog.log("YSDK_Report", "-->prepareCgiData, the 0th cgireportitem is null.");
      return null;
    }
    // appid is read from the first in-memory item.
    String appId = (String)((CgiReportItem)item0).bundle.get("appid");
    List<CgiReportItem> dbData = ReportTableModel.queryReports("report_cgi");
    // A non-null table result is sent together with the in-memory items in one batch.
    List batch = new ArrayList(this.cgiList);
    if (dbData != null)
    {
      batch.addAll(dbData);
    }
    YLog.log("YSDK_Report", "-->prepareCgiData, mCgiList size: " + batch.size());
    if (batch.size() == 0) {
      return null;
    }
    Bundle bundle = new Bundle();
    
    try
    {
      bundle.putString("appid", appId);
      bundle.putString("releaseversion", "YSDK_AND_" + AppContext.getInstance().getReleaseVersion());
      bundle.putString("device", android.os.Build.DEVICE);
      bundle.putString("qua", "YSDK_AND_" + AppContext.getInstance().getReleaseVersion());
      bundle.putString("key", "apn,frequency,commandid,resultcode,tmcost,reqsize,rspsize,detail,touin,deviceinfo");
      // Fields are flattened by position as index_field, so the second item's commandid goes under
      // 1_3; the key entry lists the field order.
      for (int i = 0; i < batch.size(); i++)
      {
        CgiReportItem data = (CgiReportItem)batch.get(i);
        bundle.putString(i + "_1", (String)data.bundle.get("apn"));
        bundle.putString(i + "_2", (String)data.bundle.get("frequency"));
        bundle.putString(i + "_3", (String)data.bundle.get("commandid"));
        bundle.putString(i + "_4", (String)data.bundle.get("resultcode"));
        bundle.putString(i + "_5", (String)data.bundle.get("tmcost"));
        bundle.putString(i + "_6", (String)data.bundle.get("reqsize"));
        bundle.putString(i + "_7", (String)data.bundle.get("rspsize"));
        bundle.putString(i + "_8", (String)data.bundle.get("detail"));
        bundle.putString(i + "_9", (String)data.bundle.get("touin"));
        
        String deviceInfo = DeviceUtil.getDeviceInfo(AppContext.getInstance().getContext()) + "&" + (String)data.bundle.get("deviceinfo");
        bundle.putString(i + "_10", deviceInfo);
      }
    }
    catch (Exception e)
    {
      // Any error while flattening drops the whole batch for this attempt, and nothing is removed
      // from the list or table.
      YLog.log("YSDK_Report", e);
      return null;
    }
    return bundle;
  }
  
  public boolean isCacheFull(int dataSize)
  {
    int availableCount = this.maxCacheCount;
    YLog.log("YSDK_Report", "-->availableCount, | dataSize: " + dataSize + " | maxcount: " + availableCount);
    return dataSize >= availableCount;
  }
  
  @Override
  public void onPrepare()
  {
    YLog.log("YSDK_Report", "HaboReportModule init start");
    Random rnd = new Random();
    // The synchronized wrapper makes each single add, get and clear call atomic across threads.
    this.cgiList = Collections.synchronizedList(new ArrayList());
    this.reportThread = new HandlerThread("YSDK_TEMP");
    this.reportThread.start();
    this.reportHandler = new ReportHandler(this.reportThread.getLooper());
    int successRate = SwitchConfig.getInt("YSDK_REPORT_FREQUENCY_SUCCESS", 100);
    this.maxCacheCount = SwitchConfig.getInt("YSDK_REPORT_CACHE_MAX", 5);
    YLog.log("YSDK_Report", "HaboReportModule init end");
  }
  
  public void sendReport()
  {
    YLog.log("YSDK_Report", "reportTimes:" + this.reportTimes);
    try
    {
      // The count rises before the batch is built, so an attempt with nothing to send still counts
      // toward the limit of three and gets no callback.
      this.reportTimes += 1;
      Bundle bundle = buildCgiBundle();
      if (bundle == null) {
        return;
      }
      String queryString = buildQueryString(bundle);
      byte[] requestBody = StringUtils.getBytes(queryString);
      PlatformRequest request = new PlatformRequest(null)
      {
        // The request's own callbacks are empty; the reply is left to the ReportCallback set as
        // responseListener below.
        @Override
        public void onFailure(int errorCode, String errorMsg) {}
        
        @Override
        public void onSuccess(int statusCode, JsonWrapper headers) {}
        
        @Override
        public String getApiName()
        {
          return "https://wspeed.qq.com/w.cgi";
        }
        
        @Override
        public String getOriginHost()
        {
          return "wspeed.qq.com";
        }
      };
      request.body = requestBody;
      request.responseListener = new ReportCallback();
      RequestDispatcher.getInstance().sendRequest(request);
    }
    catch (Exception e)
    {
      YLog.log("YSDK_Report", e);
    }
  }
  
  // Encodes an array as key=v1,v2,... and terminates it with '&'.
  private static void appendArrayParam(StringBuilder sb, String key, String[] values)
  {
    for (int i = 0; i < values.length; i++)
    {
      String value = "";
      // Only the first element writes key=, and later elements add a comma that is encoded along
      // with their value.
      if (i == 0)
      {
        sb.append(URLEncoder.encode(key));
        sb.append("=");
        value = values[i];
      }
      else
      {
        value = "," + values[i];
      }
      sb.append(URLEncoder.encode(value));
    }
    sb.append("&");
  }
  
  public class ReportItem
  {
    public String commandId;
    public String detail;
    public boolean forceReport;
    public long requestSize;
    public int resultCode;
    public long responseSize;
    /**
     * Wall-clock milliseconds when the measured request began, used for tmcost.
     */
    public long startTime;
    
    public ReportItem() {}
  }
  
  public class ReportCallback
    extends HttpCallback
  {
    private ReportCallback() {}
    
    @Override
    public void onFailure(int errorCode, String errorMsg)
    {
      YLog.log("YSDK_Report", "fail:" + errorCode + ";error:" + errorMsg);
      // A failed post goes back through the attempt check, so it either resends or saves to the
      // table.
      ReportModule.this.checkAndReport();
    }
    
    @Override
    public void onSuccess(int statusCode, String content)
    {
      if (200 == statusCode)
      {
        YLog.log("YSDK_Report", "succ:" + statusCode);
        // Only status 200 clears the stored rows and the list; any other status is handled like a
        // failure.
        ReportTableModel.deleteReports("report_cgi");
        ReportModule.this.cgiList.clear();
        ReportModule.this.reportTimes = 1;
        return;
      }
      YLog.log("YSDK_Report", "succ:" + statusCode);
      ReportModule.this.checkAndReport();
    }
  }
  
  public class ReportHandler
    extends Handler
  {
    public ReportHandler(Looper looper)
    {
      super(looper);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1: 
        // Message 1 must carry a ReportItem; anything else is only logged.
        if ((msg.obj != null) && ((msg.obj instanceof ReportModule.ReportItem))) {
          try
          {
            YLog.log("YSDK_Report", "doReportCgi");
            ReportModule.ReportItem data = (ReportModule.ReportItem)msg.obj;
            ReportModule.this.enqueueReportItem(data);
          }
          catch (Exception e)
          {
            ReportManager.reportException(null, e);
          }
        } else {
          YLog.debug("YSDK_Report", "doReportCgi para is bad");
        }
        break;
      case 2: 
        // Message 2 sends directly, without the three-attempt check in checkAndReport.
        ReportModule.this.sendReport();
      }
    }
  }
}
