/*
 * Callbacks for the start of an operation and its float progress.
 */
package com.ixtenix.promo.news;

public interface NewsProgressListener {
    void onStart();

    void onProgress(float progress);
}
