/*
 * Native renderer that returns its View from show and can hide it.
 */
package ad.renderer;

import android.view.View;

public interface NativeAd2 extends AdRenderer{
    View show();
    void hide();
}
