/*
 * Callbacks for new data, swiping state changes and clickability changes.
 */
package com.ixtenix.promo.news;

public interface NewsStateListener {
    void onData(Object data);

    void onSwiping(boolean isSwiping);

    void onClickable(boolean clickable);
}
