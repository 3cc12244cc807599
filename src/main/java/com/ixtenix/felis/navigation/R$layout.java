/*
 * One layout resource ID, for the navigation container.
 */
package com.ixtenix.felis.navigation;

public final class R$layout {
    public static int felis_navigation_container = 2131558514;

    private R$layout() {
    }
}
