/*
 * Collects up to 20 timed records under a lock and flattens them into one string.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class TimedRecordBuffer
{
  private List records = new ArrayList();

  public final String serialize()
  {
    synchronized (this.records)
    {
      if (this.records.size() == 0) {
        return "";
      }
      StringBuilder sb = new StringBuilder();

      // Each record becomes timestamp,code,message followed by ';', so (1000, 3, m) yields
      // "1000,3,<encoded m>;". A non-empty result therefore always ends in ';'.
      for (TimedRecord rd : (List<TimedRecord>) this.records) {
        sb.append(rd.timestampMs + "," + rd.code + "," + rd.message);

        sb.append(";");
      }
      String str = sb.toString();
      return str;
    }
  }

  public final void add(TimedRecord record)
  {
    synchronized (this.records)
    {
      // Records past the twentieth are dropped without notice.
      if (this.records.size() < 20)
        this.records.add(record);
    }
  }

  public static final class TimedRecord
  {
    long timestampMs;
    int code;
    String message;

    public TimedRecord(long timestampMs, int code, String message)
    {
      this.timestampMs = timestampMs;
      this.code = code;
      if (TextUtils.isEmpty(message))
        this.message = "";
      else
        this.message = IpValidator.encode(message);
    }
  }
}
