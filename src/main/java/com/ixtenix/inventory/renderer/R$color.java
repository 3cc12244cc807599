/*
 * Holds integer identifiers for colour resources used by dialog buttons, their backgrounds and
 * spinners; the private constructor keeps the class from being instantiated.
 */
package com.ixtenix.inventory.renderer;

public final class R$color {
    public static int o7renderer_dialog_negative_button = 0x7f060120;
    public static int o7renderer_dialog_negative_button_background = 0x7f060121;
    public static int o7renderer_dialog_positive_button = 0x7f060122;
    public static int o7renderer_dialog_positive_button_background = 0x7f060123;
    public static int o7renderer_spinner_color_grey = 0x7f060124;
    public static int o7renderer_spinner_color_red = 0x7f060125;

    private R$color() {
    }
}
