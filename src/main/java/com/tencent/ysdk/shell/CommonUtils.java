/*
 * Stateless helpers shared across the SDK: lenient string-to-number parsing, reading clipboard
 * text, building a not-initialised message, encoding booleans as "1"/"0", flattening a Bundle into
 * key/value pairs, and checking whether a timestamp falls on today's date.
 */
package com.tencent.ysdk.shell;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.tencent.ysdk.framework.common.KVPair;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

public class CommonUtils {

   /**
    * Null or empty input and any parse failure give defaultVal, so "12a" or "" with default 5 both
    * return 5, while "-3" returns -3.
    */
   public static int parseIntOrDefault(String value, final int defaultVal) {
      int ret = defaultVal;
      if (!StringUtils.isEmpty(value)) {
         try {
            ret = Integer.parseInt(value);
         } catch (Exception e) {
            ret = defaultVal;
         }
      }
      return ret;
   }

   /**
    * Same rule as the int version, so "3000000000", which is past the int range, parses here
    * instead of falling back.
    */
   public static long parseLongOrDefault(String value, final long defaultVal) {
      long ret = defaultVal;
      if (!StringUtils.isEmpty(value)) {
         try {
            ret = Long.parseLong(value);
         } catch (Exception e) {
            ret = defaultVal;
         }
      }
      return ret;
   }


   /**
    * Returns "" when there is no clipboard service, no primary clip or no items. Only the first
    * item is read, coerced to text.
    */
   public static String getClipboardText(Context context) {
      String clipText = "";

      try {
         ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");
         if (cm != null && cm.hasPrimaryClip()) {
            ClipData data = cm.getPrimaryClip();
            if (null != data && data.getItemCount() > 0) {
               CharSequence sequence = data.getItemAt(0).coerceToText(context);
               clipText = sequence.toString();
            }
         }

      } catch (SecurityException e) {
         // When access is denied, the error is logged and the empty string is returned instead of
         // rethrowing.
         YLog.error("YSDK.CommonUtils", "Access to clipboard data is not allowed:" + e.getMessage());
      }

      YLog.debug("YSDK.CommonUtils","getClipboardText:" + clipText);

      return clipText;
   }

   public static String buildApiNotInitMessage(final String apiName) {
      return String.format("调用%1$s方法之前需要先调用YSDKApi.init方法进行初始化", apiName);
   }

   public static String booleanToString(boolean value) {
      if (value) {
         return "1";
      } else {
         return "0";
      }

   }

   /**
    * Entries with null values are skipped. Other values are stored in their toString form, so an
    * int 7 becomes "7".
    */
   public static Vector bundleToKVPairs(Bundle bundle) {
      Vector vector = new Vector();
      if (bundle != null) {
         Set<String> keySet = bundle.keySet();
         for (String key : keySet) {
            KVPair kvPair = new KVPair();
            kvPair.key = key;
            Object o = bundle.get(key);
            if (o == null) {
               continue;
            }

            kvPair.value = o.toString();
            vector.add(kvPair);
         }
      }
      return vector;
   }
   /**
    * Timestamps of zero or less count as not today. The check compares year and day of year in the
    * default time zone, so 23:59 and 00:01 on the next day differ.
    */
   public static boolean isSameDay(long timestamp){
      if(timestamp<=0){
         return false;
      }
      Calendar calDateA = Calendar.getInstance();
      calDateA.setTime(new Date(timestamp));

      Calendar calDateB = Calendar.getInstance();
      calDateB.setTime(new Date(System.currentTimeMillis()));

      return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
              && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
   }

}
