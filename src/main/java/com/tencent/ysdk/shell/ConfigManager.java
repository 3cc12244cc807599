/*
 * Reads settings from SwitchConfig, passing a fixed fallback with each key. The floating-animation
 * flag is reached statically, while the two after-pay message values are read through a lazily
 * created singleton.
 */
package com.tencent.ysdk.shell;

public class ConfigManager {

    public static boolean isFloatingAnimationEnabled() {
        return SwitchConfig.getBoolean("YSDK_FLOATING_ANIMATION_ENABLED", true);
    }

    /**
     * Written once under the class lock by getInstance and read there without the lock.
     */
    private static volatile ConfigManager instance;

    /**
     * DoubleCheckLock一层保护同步阻塞，二层保护安全发布
     *
     * @return ConfigManager
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public int getAfterPayPullMsg() {
        return SwitchConfig.getInt("YSDK_AFTER_PAY_PULL_MSG", 2);
    }

    public int getAfterPayShowMsgDuration() {
        return SwitchConfig.getInt("YSDK_AFTER_PAY_SHOW_MSD_DURATION", 5);
    }
}
