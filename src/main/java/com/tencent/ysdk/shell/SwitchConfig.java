/*
 * Static facade over the ConfigStore singleton that reads switch values by key with caller
 * defaults, and reloads or flushes the store.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.libware.file.Logger;

/**
 * SwitchConfig管理开关配置的数据信息
 */
public class SwitchConfig {

    public static int getInt(String key, int defaultValue) {
        return ConfigStore.getInstance().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return ConfigStore.getInstance().getString(key, defaultValue);
    }

    public static void reload() {
        ConfigStore.getInstance().reload();
    }

    /**
     * Only the boolean read is guarded: any exception is logged with the key and the caller's
     * default is returned.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean value = false;
        try {
            value = ConfigStore.getInstance().getBoolean(key, defaultValue);
        } catch (Exception ex) {
            Logger.e("get SwitchKey Error");
            Logger.e("YSDK_DOCTOR", "" + key + "的配置是否正常");
            value = defaultValue;
        }
        return value;
    }

    public static void flushConfig() {
        ConfigStore.getInstance().flush();
    }
}
