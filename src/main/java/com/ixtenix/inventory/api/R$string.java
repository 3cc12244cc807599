/*
 * String resource ID constants for two inventory switch keys; not instantiable.
 */
package com.ixtenix.inventory.api;

public final class R$string {
    public static final int inventory_configuration_switch_key = 2131886420;
    public static final int inventory_debug_buttons_switch_key = 2131886421;

    private R$string() {
    }
}
