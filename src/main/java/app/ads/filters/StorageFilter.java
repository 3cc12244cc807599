/*
 * Blocks a request once its stored count reaches the storage capacity.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class StorageFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.STORAGE_FILTER;
    }

    @Override
    public String getReason() {
        return "already-in-storage";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // A capacity of 0 blocks any non-negative count; a count of 2 with a capacity of 2 blocks,
        // and a count of 1 passes.
        return adapterRequest.getStoredCount() >= adapterRequest.getStorageCapacity();
    }
}
