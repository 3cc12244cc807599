/*
 * Holds the navigation graph's resource ID, which differs from the same-named ID in R$id.
 */
package com.ixtenix.felis.ixbenia;

public final class R$navigation {
    public static final int felis_navigation_game_wall = 2131689476;

    private R$navigation() {}
}
