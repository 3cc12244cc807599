/*
 * Extends AdAdapter with a show call that takes an activity and an AdCallback.
 */
package app.ads.display;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.adapter.AdCallback;

public interface FullscreenAdAdapter extends AdAdapter {

    void show(Activity adActivity, AdCallback callback);

}
