package com.tencent.ysdk.shell;

public class MiuiUtils {

    /**
     * 获取 miui 的版本号
     *
     * @return [0] rom 名称 MIUI
     * [1] miui 的版本号
     */
    public static String[] getMiuiVersion() {
        // Version stays "0" if the property is absent or reading fails.
        String[] version = new String[]{"MIUI", "0"};
        try {
            BuildPropReader propReader = BuildPropReader.getInstance();
            version[1] = propReader.getProperty("ro.miui.ui.version.name", "0");
        } catch (Exception e) {
            // ignore
        }
        return version;
    }

    public static boolean isMiuiRom() {
        try {
            BuildPropReader propReader = BuildPropReader.getInstance();
            final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
            final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
            final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
            // Any one of the three properties marks the ROM as MIUI; a failed read reads as not
            // MIUI.
            return propReader.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || propReader.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || propReader.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
