/*
 * Callbacks from a news creative: visibility, page close, messages, opened links, swipe state, and
 * a query asking whether it may close.
 */
package com.ixtenix.promo.news;

public interface NewsCreativeListener {

    void onVisibilityChanged(boolean visible);

    void onPageClosed(NewsManager newsManager);

    void onMessage(String message);

    void onClosed();

    void onLinkOpened(String link);

    boolean canClose();

    void onSwipeChanged(boolean enabled);
}
