/*
 * Holds a version string with installed and speed flags, and copies them into a parameter map as
 * strings.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.Nullable;

import java.util.Map;

public class YybStatus {

    private String yybVersion;
    private int installed;
    private int speed;
    public static final YybStatus DEFAULT = new YybStatus("", false, false);

    public YybStatus(String yybVersion, boolean installed, boolean canSpeed) {
        this.yybVersion = yybVersion;
        this.installed = installed ? 1 : 0;
        if (installed) {
            this.speed = canSpeed ? 1 : 0;
        } else {
            // speed is 1 or 0 when installed but 1 or -1 when not, so DEFAULT has installed 0 and
            // speed -1.
            this.speed = canSpeed ? 1 : -1;
        }
    }


    public static void fillParams(@Nullable Map params, @Nullable YybStatus status) {
        if (params == null || status == null) {
            return;
        }
        params.put("is_yyb_installed", "" + status.installed);
        params.put("is_yyb_speed", "" + status.speed);
        params.put("yyb_version", status.yybVersion);
    }
}
