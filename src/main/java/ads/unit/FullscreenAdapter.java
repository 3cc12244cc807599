/*
 * Extends AdAdapter with the readiness check, the show-with-views call and the close call that
 * AdDisplayController makes on an ad's adapter.
 */
package ads.unit;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ad.renderer.NativeAdViews;
import ads.adapter.AdAdapterEventListener;

public interface FullscreenAdapter extends AdAdapter {
    boolean isAdReady();

    void show(final Activity activity, final AdAdapterEventListener callbacks, final NativeAdViews adViewsMap);

    void close();
}
