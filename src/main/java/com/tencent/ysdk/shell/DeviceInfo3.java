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

/**
 * Device facts are read once, when the class loads, and kept in static final fields.
 */
public class DeviceInfo3
{
  public static final String osVersion = Build.VERSION.RELEASE;
  public static final int sdkVersion = Build.VERSION.SDK_INT;

  private static boolean screenChecked = false;

  /**
   * getRootStatus always yields UNKNOWN.
   */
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
   * Only entries cpu0 through cpu9 match the single-digit pattern. Any exception, such as
   * listFiles returning null, falls back to 1.
   */
  private static int getCpuCoreCount()
  {
    try {
      class CpuDirFilter implements FileFilter {
        CpuDirFilter() {
        }

        @Override
        public boolean accept(File paramAnonymousFile) {
          if (Pattern.matches("cpu[0-9]", paramAnonymousFile.getName()))
            return true;

          return false;
        }
      }
      int i = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;

      return i;
    }
    catch (Exception localException) {
    }
    return 1;
  }

  /**
   * Reads cpu0's value in kHz from sysfs, giving 0 on IOException. Only IOException is caught.
   */
  private static int getMaxCpuFreq()
  {
    FileReader localFileReader = null;
    BufferedReader localBufferedReader = null;
    int i = 0;
    try
    {
      localFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");

      localBufferedReader = new BufferedReader(localFileReader);

      i = Integer.valueOf(localBufferedReader.readLine().trim()).intValue();
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    } finally {
      if (localFileReader != null) {
        try {
          localFileReader.close();
        } catch (IOException localIOException4) {
          localIOException4.printStackTrace();
        }
      }

      if (localBufferedReader != null) {
        try {
          localBufferedReader.close();
        } catch (IOException localIOException5) {
          localIOException5.printStackTrace();
        }
      }
    }
    return i;
  }

  /**
   * Same as getMaxCpuFreq but reads the minimum frequency file.
   */
  private static int getMinCpuFreq() {
    FileReader localFileReader = null;
    BufferedReader localBufferedReader = null;
    int i = 0;
    try
    {
      localFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");

      localBufferedReader = new BufferedReader(localFileReader);

      i = Integer.valueOf(localBufferedReader.readLine().trim()).intValue();
    } catch (IOException localIOException) {
    	localIOException.printStackTrace();
    } finally {
      if (localFileReader != null) {
        try {
          localFileReader.close();
        } catch (IOException localIOException4) {
          localIOException4.printStackTrace();
        }
      }

      if (localBufferedReader != null) {
        try {
          localBufferedReader.close();
        } catch (IOException localIOException5) {
          localIOException5.printStackTrace();
        }
      }
    }

    return i;
  }

  /**
   * Keeps characters above space except the listed separators; for example "MIUI V12 / 9.5"
   * becomes "MIUIV129.5". Null or empty input gives "".
   */
  private static String cleanString(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return "";
    }

    StringBuffer localStringBuffer = new StringBuffer();
    char[] arrayOfChar = paramString.toCharArray();
    int k = arrayOfChar.length;
    for (int j = 0; j < k; j++) {
      int m = arrayOfChar[j];

      // skip control/space characters and the separators / _ & | -
      if ((m > 32) && (m != 47) && (m != 95) && (m != 38) && (m != 124) && (m != 45))
      {
        localStringBuffer.append((char)m);
      }

    }

    return localStringBuffer.toString();
  }

  /**
   * Returns -1 when the storage type is UNKNOWN.
   */
  public static long getAvailableStorage(String paramString)
  {
    StorageType localStorageType = getStorageType(paramString);
    long l;
    if (localStorageType == StorageType.PHONE)
      l = getDataAvailableSize();
    else if (localStorageType == StorageType.SDCARD)
      l = getSdcardAvailableSize();
    else {
      l = -1L;
    }

    return l;
  }

  /**
   * Only a path containing "/data/data" counts as PHONE. Any other path, including null, is SDCARD
   * if external storage is writable, otherwise UNKNOWN.
   */
  public static StorageType getStorageType(String paramString)
  {
    StorageType localStorageType;
    if ((paramString != null) && (paramString.contains("/data/data")))
    {
      localStorageType = StorageType.PHONE;
    }
    else
    {
      if (isSdcardWritable())
        localStorageType = StorageType.SDCARD;
      else {
        localStorageType = StorageType.UNKNOWN;
      }
    }

    return localStorageType;
  }

  /**
   * After one successful check the result is cached, so later calls return true even with a null
   * context. A null context before that returns false without caching.
   */
  public static boolean isScreenReady(Context paramContext)
  {
    if (screenChecked) return true;

    if (paramContext == null) return false;

    try
    {
      int i = paramContext.getResources().getDisplayMetrics().widthPixels;

      int j = paramContext.getResources().getDisplayMetrics().heightPixels;

      int orientation = paramContext.getResources().getConfiguration().orientation;

      if ((orientation != 1) && (orientation != 2))
        Math.min(i, j);
    }
    catch (Exception localException)
    {
      return false;
    }

    screenChecked = true;

    return true;
  }

  /**
   * Takes the first line of /proc/cpuinfo and drops its first two whitespace-separated tokens;
   * "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 " with a trailing space. Only IOException is
   * caught.
   */
  private static String getCpuInfo()
  {
    FileReader localFileReader = null;
    BufferedReader localBufferedReader = null;
    String str = "";
    try
    {
      localFileReader = new FileReader("/proc/cpuinfo");

      localBufferedReader = new BufferedReader(localFileReader, 8192);

      String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
      for (int i = 2; i < arrayOfString.length; i++)
        str = str + arrayOfString[i] + " ";

    }
    catch (IOException localIOException)
    {
    }
    finally {
      if (localFileReader != null) {
        try {
          localFileReader.close();
        } catch (IOException localIOException4) {
          localIOException4.printStackTrace();
        }
      }

      if (localBufferedReader != null) {
        try {
          localBufferedReader.close();
        } catch (IOException localIOException5) {
          localIOException5.printStackTrace();
        }
      }
    }

    return str;
  }

  /**
   * Four blocks are held back. With 4096-byte blocks and 1000 free, the result is 996 * 4096 =
   * 4,079,616 bytes. Fewer than four free blocks clamps to 0, and unmounted storage gives 0.
   */
  public static long getSdcardAvailableSize()
  {
    long l1 = 0L;
    if ("mounted".equals(Environment.getExternalStorageState())) {
      String str = Environment.getExternalStorageDirectory().getPath();
      File localFile = new File(str);
      StatFs localStatFs = new StatFs(localFile.getPath());
      long l2 = localStatFs.getBlockSize();
      long l3 = localStatFs.getAvailableBlocks() - 4L;
      l1 = l3 * l2;
      if (l1 < 0L)
        l1 = 0L;
    }
    return l1;
  }

  /**
   * Reads the system font scale by reflection and falls back to 1.0 on any failure.
   */
  private static float getFontScale()
  {
    float f = 1.0F;
    try
    {
      Class localClass1 = Class.forName("android.app.ActivityManagerNative");

      Object localObject1 = localClass1.getMethod("getDefault", new Class[0]).invoke(localClass1, new Object[0]);

      Object localObject2 = localObject1.getClass().getMethod("getConfiguration", new Class[0]).invoke(localObject1, new Object[0]);

      Configuration localConfiguration = (Configuration)localObject2;
      f = localConfiguration.fontScale;
    } catch (Exception localException) {
      f = 1.0F;
    }
    return f;
  }

  /**
   * Same four-block reserve and zero clamp as getSdcardAvailableSize, applied to the data
   * partition.
   */
  public static long getDataAvailableSize()
  {
    StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());

    long l1 = localStatFs.getBlockSize();
    long l2 = localStatFs.getAvailableBlocks() - 4L;
    long l3 = l1 * l2;

    if (l3 < 0L) l3 = 0L;

    return l3;
  }

  /**
   * Whichever source is chosen must supply at least two elements, since both are cleaned. With
   * neither ROM match the result is two empty strings.
   */
  private static String[] getPlatformInfo() {
    String[] arrayOfString1 = { "", "" };
    String[] arrayOfString2;
    if (MiuiUtils.isMiuiRom())
      arrayOfString2 = MiuiUtils.getMiuiVersion();
    else if (RomUtils.hasSmartBar())
      arrayOfString2 = RomUtils.getRomInfo();
    else {
      arrayOfString2 = arrayOfString1;
    }

    arrayOfString2[0] = cleanString(arrayOfString2[0]);
    arrayOfString2[1] = cleanString(arrayOfString2[1]);

    return arrayOfString2;
  }

  private static RootStatus getRootStatus()
  {
    return RootStatus.UNKNOWN;
  }

  /**
   * The first /proc/meminfo line, e.g. "MemTotal: 3896584 kB", is cut between ':' and the first
   * 'k', then divided by 1024. That gives 3805 here. Any exception leaves 0.
   */
  private static long getTotalMemory() {
    long l = 0L;
    FileReader localFileInputStream = null;
    BufferedReader localBufferReader = null;
    try {
      localFileInputStream = new FileReader("/proc/meminfo");

      localBufferReader = new BufferedReader(localFileInputStream, 8192);

      String str = localBufferReader.readLine();
      if (str != null) {
        l = Long.parseLong(str.substring(str.indexOf(58) + 1, str.indexOf(107)).trim());

        l /= 1024L;
      }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally {
      if (localFileInputStream != null) {
        try {
          localFileInputStream.close();
        } catch (IOException localIOException3) {
          localIOException3.printStackTrace();
        }
      }
      if (localBufferReader != null) {
        try {
          localBufferReader.close();
        } catch (IOException localIOException4) {
          localIOException4.printStackTrace();
        }
      }

    }

    return l;
  }

  /**
   * Any exception is treated as not writable.
   */
  public static boolean isSdcardWritable()
  {
    try
    {
      return "mounted".equals(Environment.getExternalStorageState()) && 
        Environment.getExternalStorageDirectory().canWrite();
    } catch (Exception localException) {
      localException.printStackTrace();
    }

    return false;
  }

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
