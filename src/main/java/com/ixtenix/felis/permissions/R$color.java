/*
 * Color resource IDs for permission UI and the dialog background.
 */
package com.ixtenix.felis.permissions;

public final class R$color {
    public static int fls_permission_color = 2131099796;
    public static int fls_permission_dialog_background = 2131099797;

    private R$color() {
    }
}
