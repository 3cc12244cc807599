/*
 * Callbacks a showing ad adapter uses to report an impression, a click, an error with a reason,
 * and closing with a success flag.
 */
package ads.adapter;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public interface  AdAdapterEventListener {
    void onImpression(AdAdapter adAdapter);

    void onClick(AdAdapter adAdapter);

    void onError(AdAdapter adAdapter, String reason);

    void onClosed(AdAdapter adAdapter, boolean success);
}
