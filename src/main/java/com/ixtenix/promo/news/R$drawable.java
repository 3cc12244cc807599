/*
 * Drawable resource ids for the news pages: left and right arrows, default and grid buttons,
 * close, default creatives, pager indicator on, off and selector, the ad label, and sound on and
 * off.
 */
package com.ixtenix.promo.news;

public final class R$drawable {
    public static int arrow_left = 2131230808;
    public static int arrow_right = 2131230809;
    public static int button_default = 2131230920;
    public static int close = 2131230922;
    public static int default_grid_button = 2131231085;
    public static int default_promo_creative = 2131231086;
    public static int default_promo_creative_l = 2131231087;
    public static int indicator_off = 2131231230;
    public static int indicator_on = 2131231231;
    public static int indicator_selector = 2131231232;
    public static int news_ad_label = 2131231583;
    public static int news_sound_off = 2131231584;
    public static int news_sound_on = 2131231585;
    private R$drawable() {}
}
