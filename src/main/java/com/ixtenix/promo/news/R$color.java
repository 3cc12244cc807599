/*
 * Color resource ids as static ints: button text styles named by color, one for no button, plus
 * grey and white.
 */
package com.ixtenix.promo.news;

public final class R$color {
    public static int button_text_style_black = 2131099698;
    public static int button_text_style_cobalt = 2131099699;
    public static int button_text_style_cyan = 2131099700;
    public static int button_text_style_gold = 2131099701;
    public static int button_text_style_grass = 2131099702;
    public static int button_text_style_gray = 2131099703;
    public static int button_text_style_lavender = 2131099704;
    public static int button_text_style_lime = 2131099705;
    public static int button_text_style_nobutton = 2131099706;
    public static int button_text_style_orange = 2131099707;
    public static int button_text_style_rose_magenta = 2131099708;
    public static int button_text_style_yellow = 2131099709;
    public static int grey = 2131099800;
    public static int white = 2131100021;
    /**
     * The fields are not final, so they can be reassigned at run time; the private constructor
     * blocks instances.
     */
    private R$color() {}
}
