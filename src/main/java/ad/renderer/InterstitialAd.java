/*
 * Renderer that shows itself through an Activity instead of returning a View.
 */
package ad.renderer;

import android.app.Activity;

public interface InterstitialAd extends AdRenderer{
    void show(Activity activity);
}
