/*
 * Holds integer identifiers for a full-screen renderer theme and for dialog styles with positive
 * and negative button variants.
 */
package com.ixtenix.inventory.renderer;

public final class R$style {
    public static int FullScreenRendererTheme = 0x7f130136;
    public static int O7RendererCustomDialog = 0x7f130151;
    public static int O7RendererTheme_Dialog = 0x7f130152;
    public static int O7RendererTheme_Dialog_Negative = 0x7f130153;
    public static int O7RendererTheme_Dialog_Positive = 0x7f130154;

    private R$style() {
    }
}
