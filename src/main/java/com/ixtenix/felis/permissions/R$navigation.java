/*
 * A single navigation graph resource ID for the permissions feature.
 */
package com.ixtenix.felis.permissions;

public final class R$navigation {
    public static int felis_navigation_permissions = 2131689482;

    private R$navigation() {
    }
}
