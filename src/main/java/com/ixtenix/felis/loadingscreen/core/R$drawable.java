/*
 * Drawable resource IDs for four progress-bar layers: alpha, background, fill and overlay.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$drawable {
    public static int loading_screen_progress_alpha = 2131231492;
    public static int loading_screen_progress_background = 2131231493;
    public static int loading_screen_progress_fill = 2131231494;
    public static int loading_screen_progress_overlay = 2131231495;

    private R$drawable() {
    }
}
