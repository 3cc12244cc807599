/*
 * One callback that delivers a news page once it is ready.
 */
package com.ixtenix.promo.news;

import app.torvoro.NewsPage;

public interface NewsReadyListener {
    void onReady(NewsPage newsPage);
}
