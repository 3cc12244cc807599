package ads.adapter;

import aderror.AdLoadError;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public interface AdAdapterListener {
    void onLoaded(AdAdapter adAdapter);

    /**
     * Receives the adapter whose load attempt ended, with its AdLoadError.
     */
    void onResult(AdAdapter adAdapter, AdLoadError adLoadError);
}
