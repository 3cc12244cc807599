/*
 * Drawable resource ID constants for the two ad label images.
 */
package com.ixtenix.inventory.navidad;

public final class R$drawable {
    public static final int ad_label = 2131230805;
    public static final int ad_label_top = 2131230806;

    private R$drawable() {
    }
}
