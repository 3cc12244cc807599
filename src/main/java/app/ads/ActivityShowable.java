/*
 * Contract for anything that can be shown from an Activity and report its progress through
 * AdCallbacks.
 */
package app.ads;

import android.app.Activity;

import ads.AdCallbacks;

public interface ActivityShowable {
    void show(Activity activity, AdCallbacks listener);
}
