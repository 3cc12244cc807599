/*
 * Holds integer identifiers for views, such as the close and sound buttons; not instantiable.
 */
package com.ixtenix.inventory.renderer;

public final class R$id {
    public static int navidad_close_button = 0x7f0a06fa;
    public static int navidad_main_controls_layout = 0x7f0a06fb;
    public static int navidad_sound_button = 0x7f0a06fc;
    public static int view_layout = 0x7f0a092a;

    private R$id() {
    }
}
