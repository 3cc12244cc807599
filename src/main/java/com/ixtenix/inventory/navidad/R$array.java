/*
 * Array resource ID constant for provider dangerous permissions; not instantiable.
 */
package com.ixtenix.inventory.navidad;

public final class R$array {
    public static final int provider_dangerous_permissions = 2130903048;

    private R$array() {
    }
}
