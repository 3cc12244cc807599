/*
 * View IDs for the progress bar's fill and mask views.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$id {
    public static int progressBarFill = 2131363685;
    public static int progressBarMask = 2131363686;

    private R$id() {
    }
}
