/*
 * Layout resource ID constant for the ad container; not instantiable.
 */
package com.ixtenix.inventory.navidad;

public final class R$layout {
    public static final int o7navidad_ad_container = 2131558790;

    private R$layout() {
    }
}
