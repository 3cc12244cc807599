/*
 * Int handles for two mipmap resources. They are non-final, so callers read them at run time.
 */
package com.ixtenix.felis.core;

public final class R$mipmap {
    public static int ic_launcher = 2131623938;
    public static int rich_notification_icon_alias = 2131623944;

    private R$mipmap() {
    }
}
