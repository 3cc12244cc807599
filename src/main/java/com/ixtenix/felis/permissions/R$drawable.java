/*
 * Drawable resource IDs for the permission dialog background and for the negative and positive
 * button shapes.
 */
package com.ixtenix.felis.permissions;

public final class R$drawable {
    public static int fls_permission_dialog_background = 2131231195;
    public static int fls_permission_negative_button_shape = 2131231197;
    public static int fls_permission_positive_button_shape = 2131231198;

    private R$drawable() {
    }
}
