/*
 * Dimension resource IDs that size the loading-screen text and its outline, set the text's width
 * and height as percentages, and give the bottom margins for the text and the progress bar.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$dimen {
    public static int fls_ls_progress_bar_margin_bottom = 2131165418;
    public static int fls_ls_text_height_percentage = 2131165419;
    public static int fls_ls_text_margin_bottom = 2131165420;
    public static int fls_ls_text_outline_width = 2131165421;
    public static int fls_ls_text_size = 2131165422;
    public static int fls_ls_text_width_percentage = 2131165423;

    private R$dimen() {
    }
}
