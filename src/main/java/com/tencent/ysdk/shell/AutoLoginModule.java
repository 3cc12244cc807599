/*
 * Periodic auto-login task named "YSDKAutoLogin" whose intervals come from SwitchConfig and whose
 * action calls LoginManager.autoLogin().
 */
package com.tencent.ysdk.shell;

public class AutoLoginModule extends PeriodicTask {

    public AutoLoginModule() {
        super("YSDKAutoLogin");
    }

    /**
     * Written by getLoginInterval and read by getNextLoginInterval, so the first must run before
     * the second; while it is 0, any positive configured next interval yields 0.
     */
    private int loginInterval = 0;

    @Override
    public int getLoginInterval() {
        // e.g. "120" becomes 90, "5" becomes 10, and an empty or unparsable value gives 30.
        int res = 30;
        String switchStr = SwitchConfig.getString("YSDK_LOGIN_INTERVAL", "");
        if (!StringUtils.isEmpty(switchStr)) {
            try {
                res = Integer.parseInt(switchStr);
                if (res > 90) {
                    res = 90;
                }
                if (res < 10) {
                    res = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = 30;
            }
        }
        loginInterval = res;
        return loginInterval;
    }

    @Override
    public int getNextLoginInterval() {
        int res = SwitchConfig.getInt("YSDK_NEXT_LOGIN_INTERVAL", 5);
        // e.g. a configured value of 50 with an interval of 30 returns 15.
        if (res > loginInterval) {
            res = loginInterval / 2;
        } else if (res > 10) {
            loginInterval = 10;
        } else if (res < 1) {
            loginInterval = 1;
        } else {
            loginInterval = res;
        }
        YLog.print("nextLoginTime" + res);
        return res;
    }

    @Override
    public void performAutoLogin() {
        YLog.debug("YSDK.UserModule", "auto login！");
        LoginManager.getInstance().autoLogin();
    }
}
