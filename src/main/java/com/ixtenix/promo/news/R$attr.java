/*
 * Holds the play button attribute ids, repeated in R$styleable.PlayButton.
 */
package com.ixtenix.promo.news;

public final class R$attr {
    public static int play_button_color = 2130969598;
    public static int play_button_shine_alpha = 2130969599;
    private R$attr() {}
}
