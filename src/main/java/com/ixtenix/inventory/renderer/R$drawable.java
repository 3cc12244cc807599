/*
 * Holds integer identifiers for drawable resources: navidad_renderer icons for close, forward,
 * refresh and sound on or off, ripple backgrounds and a spinner progress drawable; the class
 * cannot be instantiated.
 */
package com.ixtenix.inventory.renderer;

public final class R$drawable {
    public static int button_dialog_positive_ripple = 0x7f0800c9;
    public static int navidad_renderer_button_background = 0x7f080357;
    public static int navidad_renderer_close = 0x7f080358;
    public static int navidad_renderer_default_ripple = 0x7f080359;
    public static int navidad_renderer_forward = 0x7f08035a;
    public static int navidad_renderer_refresh = 0x7f08035b;
    public static int navidad_renderer_sound_off = 0x7f08035c;
    public static int navidad_renderer_sound_on = 0x7f08035d;
    public static int o7renderer_dialog_spinner_progress_drawable = 0x7f08036f;

    private R$drawable() {
    }
}
