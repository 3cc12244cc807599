/*
 * View resource ids for the news layouts: play button, ad label, arrows, close, creative and title
 * images, sound image, player, progress bar and pager parts. news_view_pager matches the name
 * NewsPlugin passes to its pager views.
 */
package com.ixtenix.promo.news;

public final class R$id {
    public static int button_play = 2131361988;
    public static int image_ad_label = 2131362458;
    public static int image_arrow_left = 2131362459;
    public static int image_arrow_right = 2131362460;
    public static int image_close = 2131362461;
    public static int image_creative = 2131362462;
    public static int image_title = 2131362463;
    public static int news_image_sound = 2131363605;
    public static int news_view_pager = 2131363606;
    public static int player_view = 2131363657;
    public static int progress_bar = 2131363687;
    public static int softViewPlaceholder = 2131363882;
    public static int view_pager_indicator = 2131364140;
    public static int view_pager_news = 2131364141;
    private R$id() {}
}
