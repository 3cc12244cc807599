/*
 * Color resource IDs for loading-screen text and its outline.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$color {
    public static int fls_ls_text_color = 2131099794;
    public static int fls_ls_text_outline_color = 2131099795;

    private R$color() {
    }
}
