/*
 * Holds integer identifiers for two layout resources; not instantiable.
 */
package com.ixtenix.inventory.renderer;

public final class R$layout {
    public static int navidad_main_controls_layout = 0x7f0d019e;
    public static int navidad_view_layout = 0x7f0d019f;

    private R$layout() {
    }
}
