/*
 * Native renderer that takes an Activity and the caller's NativeAdViews instead of returning a
 * View.
 */
package ad.renderer;

import android.app.Activity;

public interface NativeAdPresenter extends AdRenderer{
    void show(Activity activity, NativeAdViews nativeAdViews);
    void hide();
}
