/*
 * Renderer with the same Activity-based show contract as InterstitialAd.
 */
package ad.renderer;

import android.app.Activity;

public interface RewardedAd extends AdRenderer{
    void show(Activity activity);
}
