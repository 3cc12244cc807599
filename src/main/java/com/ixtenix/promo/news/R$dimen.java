/*
 * Dimension resource ids: default button width and height, plus promo news sizes and margins for
 * the button, its text, the close button, the controls and the sound control.
 */
package com.ixtenix.promo.news;

public final class R$dimen {
    public static int buttonDefaultSizeHeight = 2131165272;
    public static int buttonDefaultSizeWidth = 2131165273;
    public static int promoNewsButtonMarginBottom = 2131165938;
    public static int promoNewsButtonTextSize = 2131165939;
    public static int promoNewsCloseButtonMargin = 2131165940;
    public static int promoNewsControlPadding = 2131165941;
    public static int promoNewsControlSize = 2131165942;
    public static int promoNewsSoundSize = 2131165943;
    private R$dimen() {}
}
