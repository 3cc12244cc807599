/*
 * Boolean resource IDs that switch navigation state restore and screen capture.
 */
package com.ixtenix.felis.navigation;

public final class R$bool {
    public static int felis_navigation_enable_restore = 2131034134;
    public static int felis_navigation_enable_screen_capture = 2131034135;

    private R$bool() {
    }
}
