package ads.adapter;

import ads.errors.AdLoadFailure;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public interface AdAdapterListener {
    void onLoaded(AdAdapter adAdapter);

    /**
     * Receives the adapter whose load attempt ended, with its AdLoadFailure.
     */
    void onResult(AdAdapter adAdapter, AdLoadFailure adLoadError);
}
