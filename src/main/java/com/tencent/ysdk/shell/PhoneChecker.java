/*
 * Runs a fixed sequence of device checks and folds them into one int through quickPickPhoneState:
 * 2 in a cloud environment, 1 when every check passes and a SIM is ready, otherwise the negative
 * code of the first failed check. The checks use system services from the AppContext context,
 * files on disk for root, and reflection for the hotspot state. getInstance builds one instance
 * with double-checked locking on the class object, and quickPickPhoneState holds that same class
 * lock, so concurrent checks run one at a time.
 */
package com.tencent.ysdk.shell;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.shell.framework.AppContext;

import java.io.File;

public class PhoneChecker {

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile PhoneChecker sInstance = null;

    /**
     * Holds the last negative code from quickPickPhoneState; it starts at -1 and is left unchanged
     * by the 2 and 1 returns.
     */
    private int pickState = -1;

    public boolean isMobileType(int i) {
        return i == 2;
    }

    public boolean isWifiType(int i) {
        return i == 1;
    }

    private boolean hasRootFile(String str) {
        try {
            // Appends the name to each of eight directories, e.g. "su" gives "/sbin/su", then
            // "/system/bin/su" and so on, and returns true at the first file that exists; a thrown
            // exception reads as not found.
            for (String str2 : new String[]{"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"}) {
                if (new File(str2 + str).exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            YLog.warn("YSDK.PhoneChecker", "isRoot exception " + e.getMessage());
            return false;
        }
    }

    private boolean isHotSpotOpen() {
        int wifiApState = getWifiApState();
        // Both 12 and 13 count as open, and getWifiApState returns 13 on failure, so a failed
        // lookup reads as hotspot open.
        return wifiApState == 12 || wifiApState == 13;
    }

    public static PhoneChecker getInstance() {
        if (sInstance == null) {
            synchronized (PhoneChecker.class) {
                if (sInstance == null) {
                    sInstance = new PhoneChecker();
                }
            }
        }
        return sInstance;
    }

    private PhoneChecker() {
    }

    public static boolean hasSimCard() {
        // 5 is TelephonyManager.SIM_STATE_READY; every other state, such as absent or locked,
        // returns false.
        if (((TelephonyManager) AppContext.getInstance().getContext().getSystemService("phone")).getSimState() == 5) {
            return true;
        }
        return false;
    }

    private boolean isRooted() {
        return hasRootFile("su");
    }

    private boolean isVpnConnected() {
        try {
            // 17 即 ConnectivityManager.TYPE_VPN
            NetworkInfo networkInfo = ((ConnectivityManager) AppContext.getInstance().getContext()
                    .getSystemService("connectivity")).getNetworkInfo(17);
            // A null NetworkInfo, meaning no such network is known, reads as no VPN.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            YLog.warn("YSDK.PhoneChecker", "isVPN exception " + e.getMessage());
            // 异常时按VPN处理
            return true;
        }
    }

    /**
     * 调用反射WifiManager的getWifiApState方法获取WIFI热点状态
     */
    public int getWifiApState() {
        try {
            WifiManager wifiManager = (WifiManager) AppContext.getInstance().getContext().getSystemService("wifi");
            // getWifiApState is not part of the public SDK, so it is looked up by name; a missing
            // method or a failed call lands in the catch.
            int wifiApState = ((Integer) wifiManager.getClass().getMethod("getWifiApState").invoke(wifiManager)).intValue();
            YLog.info("YSDK.PhoneChecker", "getWifiApState wifiApState= " + wifiApState);
            return wifiApState;
        } catch (Exception e) {
            YLog.warn("YSDK.PhoneChecker", "getWifiApState err= " + e.getMessage());
            // 置为开启状态
            return 13;
        }
    }

    public int quickPickPhoneState() {
        synchronized (PhoneChecker.class) {
            // The cloud check comes first and returns 2 before any permission check runs.
            CloudConfig b = CloudConfig.getInstance();

            // 判断是否云环境
            if (b.isCloudEnv()) {
                return 2;
            }
            // 是否有读取WIFI状态的权限
            if (!PermissionUtils.hasPermission(AppContext.getInstance().getApplicationContext(), "android.permission.ACCESS_WIFI_STATE")) {
                YLog.info("YSDK.PhoneChecker", "quickPickPhoneState hadAccessWifiState false");
                pickState = -4;
                return pickState;
            }
            // 是否有读取网络信息的权限
            if (!PermissionUtils.hasPermission(AppContext.getInstance().getContext(), "android.permission.ACCESS_NETWORK_STATE")) {
                pickState = -7;
                YLog.info("YSDK.PhoneChecker", "quickPickPhoneState hadAccessNetworkStatePermission false");
                return pickState;
            }
            // 是否有改变网络信息的权限
            if (!PermissionUtils.hasPermission(AppContext.getInstance().getContext(), "android.permission.CHANGE_NETWORK_STATE")) {
                pickState = -9;
                YLog.info("YSDK.PhoneChecker", "quickPickPhoneState hadChangeNetworkPermission false");
                return pickState;
            }
            // 判断是否是VPN
            if (isVpnConnected()) {
                pickState = -6;
                YLog.info("YSDK.PhoneChecker", "quickPickPhoneState isVPN true");
                return pickState;
            }
            // 判断是否rooted
            if (isRooted()) {
                YLog.info("YSDK.PhoneChecker", "quickPickPhoneState isRooted");
                pickState = -2;
                YLog.info("YSDK.PhoneChecker", "quickPickPhoneState isRooted true");
                return pickState;
            }
            // 判断是否开启热点
            // getWifiApState通过反射调用
            if (isHotSpotOpen()) {
                pickState = -5;
                YLog.info("YSDK.PhoneChecker", "quickPickPhoneState isHotSpotOpen true");
                return pickState;
            }
            // 判断是否有sim卡
            if (hasSimCard()) {
                return 1;
            }
            pickState = -11;
            YLog.info("YSDK.PhoneChecker", "quickPickPhoneState hasSimCard false");
            return pickState;
        }
    }

}
