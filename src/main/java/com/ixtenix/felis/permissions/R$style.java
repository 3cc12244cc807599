/*
 * Style resource IDs for the permission dialog's negative and positive buttons and for its text.
 */
package com.ixtenix.felis.permissions;

public final class R$style {
    public static int FlsPermissionNegativeButton = 2131951918;
    public static int FlsPermissionPositiveButton = 2131951919;
    public static int FlsPermissionsText = 2131951920;

    private R$style() {
    }
}
