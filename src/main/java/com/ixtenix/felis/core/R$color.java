/*
 * Int handles for three color resources, stored as non-final statics. Each value is a handle, not
 * a color.
 */
package com.ixtenix.felis.core;

public final class R$color {
    public static int notification_color = 2131099934;
    public static int rich_notifications_text_color = 2131099957;
    public static int rich_notifications_title_color = 2131099958;

    private R$color() {
    }
}
