/*
 * One string resource ID, named for the system permissions navigation destination.
 */
package com.ixtenix.felis.permissions;

public final class R$string {
    public static int felis_navigation_permissions_system = 2131886291;

    private R$string() {
    }
}
