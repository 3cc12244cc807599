/*
 * PlayButton holds the two R$attr ids; the index fields select color at 0 and shine alpha at 1.
 */
package com.ixtenix.promo.news;

public final class R$styleable {
    public static int PlayButton_play_button_color = 0x00000000;
    public static int PlayButton_play_button_shine_alpha = 0x00000001;
    public static int[] PlayButton = new int[] { 2130969598, 2130969599 };
    private R$styleable() {}
}
