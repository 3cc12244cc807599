/*
 * Layout ids; news_view_pager and soft_view_placeholder match the names NewsPlugin inflates and
 * sets as dialog content.
 */
package com.ixtenix.promo.news;

public final class R$layout {
    public static int news_page = 2131558816;
    public static int news_video_layout = 2131558817;
    public static int news_view_pager = 2131558818;
    public static int soft_view_placeholder = 2131558880;
    private R$layout() {}
}
