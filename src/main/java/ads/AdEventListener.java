/*
 * Listener, called on the UI thread, for when an ad unit's ad starts and finishes.
 */
package ads;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdEventListener {
    @UiThread
    void onAdFinished(AdUnits adUnits);

    @UiThread
    void onAdStarted(AdUnits adUnits);
}
