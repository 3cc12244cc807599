/*
 * View and navigation IDs for the permission dialog's icon, text and buttons, its content barrier,
 * and the separate dialog and system-request destinations.
 */
package com.ixtenix.felis.permissions;

public final class R$id {
    public static int btn_cancel = 2131361978;
    public static int btn_positive = 2131361982;
    public static int content_barrier = 2131362220;
    /**
     * Must equal com.ixtenix.felis.navigation.R$id.felis_navigation_permissions (2131362388).
     */
    public static int felis_navigation_permissions = 2131362388;
    public static int img_icon = 2131362470;
    public static int nav_permissions_dialog = 2131363571;
    public static int nav_permissions_system = 2131363572;
    public static int tv_text = 2131364110;

    private R$id() {
    }
}
