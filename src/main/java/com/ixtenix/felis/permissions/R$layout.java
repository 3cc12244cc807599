/*
 * One layout resource ID, for the permission dialog.
 */
package com.ixtenix.felis.permissions;

public final class R$layout {
    public static int fls_permission_dialog = 2131558520;

    private R$layout() {
    }
}
