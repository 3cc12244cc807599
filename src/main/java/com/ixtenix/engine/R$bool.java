/*
 * Holds one integer id constant, assigned in the static initializer when the class loads.
 */
package com.ixtenix.engine;

public final class R$bool {
    public static final int felis_set_banner_ad_visible_assert_enabled;

    static {
        felis_set_banner_ad_visible_assert_enabled = 2131034137;
    }

    private R$bool() {}
}
