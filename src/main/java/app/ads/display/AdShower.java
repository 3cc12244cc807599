/*
 * Contract for displaying an ad on an activity and reporting to an AdInventoryListener.
 */
package app.ads.display;

import android.app.Activity;

import app.ads4.AdInventoryListener;

public interface AdShower {
    void show(Activity activity, AdInventoryListener listener);
}
