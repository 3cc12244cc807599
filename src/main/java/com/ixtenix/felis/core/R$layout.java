/*
 * Holds the int handle of one layout resource in a class that cannot be instantiated.
 */
package com.ixtenix.felis.core;

public final class R$layout {
    public static int rich_notification_layout = 2131558860;

    private R$layout() {
    }
}
