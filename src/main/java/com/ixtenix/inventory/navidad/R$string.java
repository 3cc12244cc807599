/*
 * String resource ID for the inventory implementation version; not instantiable.
 */
package com.ixtenix.inventory.navidad;

public final class R$string {
    public static final int o7inventory_implementation_version = 2131886528;

    private R$string() {
    }
}
