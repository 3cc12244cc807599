/*
 * Callbacks for a news page being prepared and for a page being dismissed.
 */
package com.ixtenix.promo.news;

import app.torvoro.NewsPage;

public interface NewsContextListener {
    void onPrepared(NewsPage preparableNewsPage);

    void onDismissed(NewsPage newsPage);
}
