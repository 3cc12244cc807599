/*
 * Callbacks for showing a creative, with or without click handling, and for reporting a closed
 * page.
 */
package com.ixtenix.promo.news;

public interface NewsCallback {

    void showAd(NewsInteraction action, NewsContext data, NewsCreativeRef creative, boolean handleClick);

    void onPageClosed(NewsManager page);
}
