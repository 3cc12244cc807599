/*
 * Single no-argument callback, onDone, for completion notices.
 */
package com.ixtenix.promo.news;

public interface NewsDoneListener {
    void onDone();
}
