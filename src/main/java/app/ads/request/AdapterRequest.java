package app.ads.request;

import com.ixtenix.inventory.api.o7.legislation.AgeGateState;
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;

/**
 * What the adapter filters read about one adapter before it may load: its id, SDK and consent
 * state, and its load and storage counts.
 */
public interface AdapterRequest {
    String getAdapterId();

    String getNetworkName();

    String getAdapterName();

    AgeGateState getAgeGateState();

    AdapterIbaStatus getIbaStatus();

    boolean isIbaAllowed();

    boolean isSdkInitialized();

    int getLoadCount();

    int getLoadCap();

    int getStoredCount();

    int getStorageCapacity();
}
