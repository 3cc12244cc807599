/*
 * Collects device facts once, when the class is first loaded: build strings, CPU model, core count
 * and cpu0 frequency limits read from /proc and /sys, and total memory, all kept in static final
 * fields. The static block runs after the field initializers above it, so rootStatus is set first.
 * Storage helpers choose between the data partition and external storage by path, and report free
 * bytes after holding back four blocks. The screen check caches its first success in a static
 * flag.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class DeviceInfo3
{
  public static final String osVersion = Build.VERSION.RELEASE;
  public static final int sdkVersion = Build.VERSION.SDK_INT;

  /**
   * Set once a screen check succeeds; after that isScreenReady returns true even for a null
   * context.
   */
  private static boolean screenChecked = false;

  public static final RootStatus rootStatus = getRootStatus();
  public static final String brand;
  public static final String model;
  public static final String manufacturer;
  public static final String product;
  public static final String hardware;
  public static final String cpuModel;
  public static final int cpuCoreCount;
  public static final int maxCpuFreq;
  public static final int minCpuFreq;
  public static final long totalMemory;

  static
  {
    getFontScale();

    brand = Build.BRAND;
    model = Build.MODEL;
    manufacturer = Build.MANUFACTURER;
    product = Build.PRODUCT;
    hardware = Build.HARDWARE;

    getPlatformInfo();

    cpuModel = getCpuInfo();
    cpuCoreCount = getCpuCoreCount();
    maxCpuFreq = getMaxCpuFreq();
    minCpuFreq = getMinCpuFreq();
    totalMemory = getTotalMemory();
  }

  /**
   * Counts entries under the cpu sysfs directory named cpu plus one digit, so cpu0 to cpu9 match
   * while cpu10 or cpufreq do not. Any exception, including a null listing, gives 1.
   */
  private static int getCpuCoreCount()
  {
    try {
      class CpuDirFilter implements FileFilter {
        CpuDirFilter() {
        }

        @Override
        public boolean accept(File file) {
          if (Pattern.matches("cpu[0-9]", file.getName()))
            return true;

          return false;
        }
      }
      return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
    }
    catch (Exception e) {
    }
    return 1;
  }

  /**
   * Reads the first line of cpu0's cpuinfo_max_freq as an integer in the file's own unit; an I/O
   * failure leaves 0. Both readers are closed in finally.
   */
  private static int getMaxCpuFreq()
  {
    FileReader fileReader = null;
    BufferedReader reader = null;
    int frequency = 0;
    try
    {
      fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");

      reader = new BufferedReader(fileReader);

      frequency = Integer.valueOf(reader.readLine().trim()).intValue();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return frequency;
  }

  /**
   * Same as getMaxCpuFreq but for cpu0's cpuinfo_min_freq; 0 on I/O failure.
   */
  private static int getMinCpuFreq() {
    FileReader fileReader = null;
    BufferedReader reader = null;
    int frequency = 0;
    try
    {
      fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");

      reader = new BufferedReader(fileReader);

      frequency = Integer.valueOf(reader.readLine().trim()).intValue();
    } catch (IOException e) {
    	e.printStackTrace();
    } finally {
      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return frequency;
  }

  /**
   * Returns an empty string for null or empty input; otherwise keeps only characters above code 32
   * that are not one of the listed separators, e.g. "V12.5_dev" becomes "V12.5dev".
   */
  private static String cleanString(String value) {
    if (TextUtils.isEmpty(value)) {
      return "";
    }

    StringBuffer cleaned = new StringBuffer();
    char[] chars = value.toCharArray();
    int length = chars.length;
    for (int index = 0; index < length; index++) {
      int c = chars[index];

      // skip control/space characters and the separators / _ & | -
      if ((c > 32) && (c != 47) && (c != 95) && (c != 38) && (c != 124) && (c != 45))
      {
        cleaned.append((char)c);
      }

    }

    return cleaned.toString();
  }

  /**
   * Free bytes on the storage chosen by getStorageType: data partition for PHONE, external storage
   * for SDCARD, and -1 for UNKNOWN.
   */
  public static long getAvailableStorage(String path)
  {
    StorageType storageType = getStorageType(path);
    long availableSize;
    if (storageType == StorageType.PHONE)
      availableSize = getDataAvailableSize();
    else if (storageType == StorageType.SDCARD)
      availableSize = getSdcardAvailableSize();
    else {
      availableSize = -1L;
    }

    return availableSize;
  }

  /**
   * Any path containing /data/data counts as PHONE even if external storage is writable; a null or
   * other path is SDCARD only when external storage is mounted and writable, else UNKNOWN.
   */
  public static StorageType getStorageType(String path)
  {
    StorageType storageType;
    if ((path != null) && (path.contains("/data/data")))
    {
      storageType = StorageType.PHONE;
    }
    else
    {
      if (isSdcardWritable())
        storageType = StorageType.SDCARD;
      else {
        storageType = StorageType.UNKNOWN;
      }
    }

    return storageType;
  }

  public static boolean isScreenReady(Context context)
  {
    if (screenChecked) return true;

    if (context == null) return false;

    try
    {
      int width = context.getResources().getDisplayMetrics().widthPixels;

      int height = context.getResources().getDisplayMetrics().heightPixels;

      int orientation = context.getResources().getConfiguration().orientation;

      if ((orientation != Configuration.ORIENTATION_PORTRAIT) && (orientation != Configuration.ORIENTATION_LANDSCAPE))
        Math.min(width, height);
    }
    catch (Exception e)
    {
      // A failure while reading metrics returns false without setting the flag, so a later call
      // tries again.
      return false;
    }

    screenChecked = true;

    return true;
  }

  /**
   * Takes the first line of /proc/cpuinfo, splits it on whitespace and joins every token after the
   * first two, each followed by a space: "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 ". An I/O
   * failure leaves an empty string.
   */
  private static String getCpuInfo()
  {
    FileReader fileReader = null;
    BufferedReader reader = null;
    String cpuInfo = "";
    try
    {
      fileReader = new FileReader("/proc/cpuinfo");

      reader = new BufferedReader(fileReader, 8192);

      String[] tokens = reader.readLine().split("\\s+");
      for (int i = 2; i < tokens.length; i++)
        cpuInfo = cpuInfo + tokens[i] + " ";

    }
    catch (IOException e)
    {
    }
    finally {
      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return cpuInfo;
  }

  /**
   * Returns 0 unless external storage is mounted. Four blocks are subtracted before multiplying,
   * e.g. 10 free blocks of 4096 bytes give 6 * 4096 = 24576, and a negative result is clamped to
   * 0.
   */
  public static long getSdcardAvailableSize()
  {
    long availableSize = 0L;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      String path = Environment.getExternalStorageDirectory().getPath();
      File directory = new File(path);
      StatFs statFs = new StatFs(directory.getPath());
      long blockSize = statFs.getBlockSize();
      long availableBlocks = statFs.getAvailableBlocks() - 4L;
      availableSize = availableBlocks * blockSize;
      if (availableSize < 0L)
        availableSize = 0L;
    }
    return availableSize;
  }

  /**
   * Reads the global configuration's fontScale through reflection on ActivityManagerNative; any
   * failure, such as the class being absent, yields 1.0.
   */
  private static float getFontScale()
  {
    float fontScale = 1.0F;
    try
    {
      Class activityManagerNative = Class.forName("android.app.ActivityManagerNative");

      Object activityManager = activityManagerNative.getMethod("getDefault", new Class[0]).invoke(activityManagerNative, new Object[0]);

      Configuration configuration = (Configuration)activityManager.getClass().getMethod("getConfiguration", new Class[0]).invoke(activityManager, new Object[0]);
      fontScale = configuration.fontScale;
    } catch (Exception e) {
      fontScale = 1.0F;
    }
    return fontScale;
  }

  /**
   * Same four-block reserve and clamp as getSdcardAvailableSize, applied to the data directory
   * with no mount check.
   */
  public static long getDataAvailableSize()
  {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

    long blockSize = statFs.getBlockSize();
    long availableBlocks = statFs.getAvailableBlocks() - 4L;
    long availableSize = blockSize * availableBlocks;

    if (availableSize < 0L) availableSize = 0L;

    return availableSize;
  }

  /**
   * Takes a version pair from MiuiUtils on MIUI, else from RomUtils when a smart bar is present,
   * else a pair of empty strings, then cleans both entries in place; the chosen array must hold at
   * least two elements.
   */
  private static String[] getPlatformInfo() {
    String[] emptyInfo = { "", "" };
    String[] platformInfo;
    if (MiuiUtils.isMiuiRom())
      platformInfo = MiuiUtils.getMiuiVersion();
    else if (RomUtils.hasSmartBar())
      platformInfo = RomUtils.getRomInfo();
    else {
      platformInfo = emptyInfo;
    }

    platformInfo[0] = cleanString(platformInfo[0]);
    platformInfo[1] = cleanString(platformInfo[1]);

    return platformInfo;
  }

  /**
   * Always returns UNKNOWN; ROOTED and UNROOTED are not produced anywhere in this class.
   */
  private static RootStatus getRootStatus()
  {
    return RootStatus.UNKNOWN;
  }

  /**
   * Parses the number between the first ':' and the first 'k' on the first line of /proc/meminfo
   * and divides by 1024, e.g. "MemTotal: 2048000 kB" gives 2000. Any exception leaves 0.
   */
  private static long getTotalMemory() {
    long memory = 0L;
    FileReader fileReader = null;
    BufferedReader reader = null;
    try {
      fileReader = new FileReader("/proc/meminfo");

      reader = new BufferedReader(fileReader, 8192);

      String line = reader.readLine();
      if (line != null) {
        memory = Long.parseLong(line.substring(line.indexOf(58) + 1, line.indexOf(107)).trim());

        memory /= 1024L;
      }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally {
      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    return memory;
  }

  /**
   * True only when external storage is mounted and its root directory is writable; an exception
   * gives false.
   */
  public static boolean isSdcardWritable()
  {
    try
    {
      return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && 
        Environment.getExternalStorageDirectory().canWrite();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Result of getStorageType; each value selects one branch in getAvailableStorage.
   */
  public static enum StorageType
  {
    UNKNOWN, 
    PHONE, 
    SDCARD;
  }

  public static enum RootStatus
  {
    UNKNOWN, 
    ROOTED, 
    UNROOTED;
  }
}
