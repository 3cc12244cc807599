/*
 * One layout resource ID, for the loading-screen progress bar.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$layout {
    public static int fls_ls_progress_bar = 2131558519;

    private R$layout() {
    }
}
