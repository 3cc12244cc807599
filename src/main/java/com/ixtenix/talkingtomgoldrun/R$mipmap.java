/*
 * Integer identifiers for mipmap resources, such as launcher icon images, one field per name.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$mipmap {

    private R$mipmap() {}

    public static int app_icon = 2131623936;
    public static int app_icon_round = 2131623937;
    public static int ic_launcher_background = 2131623939;
    public static int ic_launcher_foreground = 2131623940;
}
