/*
 * Receives the events of showing an ad: shown, key/value info, closed, clicked, or a show failure
 * with its error.
 */
package ads.rtb.render;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;

public interface AdShowCallback {

    void onShown();

    void onAdInfo(String key, String value);

    void onClosed();

    void onClicked();

    void onShowFailed(AdAdapterShowErrors error, String message);
}
