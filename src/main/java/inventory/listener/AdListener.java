/*
 * Callback receiving an ad event, passed as the AppServices object.
 */
package inventory.listener;

import com.ixtenix.inventory.navidad.AppServices;

public interface AdListener {

    void onAdEvent(AppServices adEventArgs);
}
