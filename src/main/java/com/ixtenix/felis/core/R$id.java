/*
 * Int handles for four view ids. rich_notification_background here has a different value from
 * R$drawable.rich_notification_background, so the two cannot be used interchangeably.
 */
package com.ixtenix.felis.core;

public final class R$id {
    public static int rich_notification_background = 2131363708;
    public static int rich_notification_icon = 2131363709;
    public static int rich_notification_text = 2131363710;
    public static int rich_notification_title = 2131363711;

    private R$id() {
    }
}
