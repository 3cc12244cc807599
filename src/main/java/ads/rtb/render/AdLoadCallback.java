/*
 * Receives the outcome of an ad load: success, or a typed error with a message.
 */
package ads.rtb.render;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;

public interface AdLoadCallback {
    void onLoaded();
    void onLoadFailed(AdAdapterLoadErrors error, String message);
}
