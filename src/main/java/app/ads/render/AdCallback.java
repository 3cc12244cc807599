/*
 * Five no-argument, no-result hooks for ad click, close, completion, error and load.
 */
package app.ads.render;

public interface AdCallback {
    void onClick();

    void onClose();

    void onComplete();

    void onError();

    void onLoad();
}
