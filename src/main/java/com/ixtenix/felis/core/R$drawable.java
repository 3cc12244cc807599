/*
 * Int handles for two drawable resources, kept in a holder class that cannot be instantiated.
 */
package com.ixtenix.felis.core;

public final class R$drawable {
    public static int push_message = 2131231642;
    public static int rich_notification_background = 2131231643;

    private R$drawable() {
    }
}
