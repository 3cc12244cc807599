/*
 * Callbacks for swipe enabling, showing, hiding, clicks, resume and finish.
 */
package com.ixtenix.promo.news;

public interface NewsViewListener {
    void onSwipeEnabled(boolean enabled);

    void onShow();

    void onHide();

    void onClick();

    void onResume();

    void onFinish();
}
