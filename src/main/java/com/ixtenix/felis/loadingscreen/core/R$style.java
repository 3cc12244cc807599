/*
 * Style resource IDs for loading-screen text and its font.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$style {
    public static int LoadingScreenText = 2131951935;
    public static int LoadingScreenTextFont = 2131951936;

    private R$style() {
    }
}
