/*
 * Integer identifiers for color resources, one static field per color name.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$color {

    private R$color() {}

    public static int fls_ls_text_outline_color = 2131099795;
    public static int notification_color = 2131099934;
    public static int text_color = 2131099995;
}
