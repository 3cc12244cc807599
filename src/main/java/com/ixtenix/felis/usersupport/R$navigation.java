/*
 * Navigation graph resource ID constant for user support; not instantiable.
 */
package com.ixtenix.felis.usersupport;

public final class R$navigation {
    public static final int felis_navigation_user_support = 2131689484;

    private R$navigation() {
    }
}
