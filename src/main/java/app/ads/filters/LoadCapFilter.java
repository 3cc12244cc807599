/*
 * Blocks a request once its load count has reached its load cap.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class LoadCapFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.HAS_CAP;
    }

    @Override
    public String getReason() {
        return "load-cap-reached";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // Both values must be positive: a cap of 0 never blocks, while a count of 3 with a cap of
        // 3 blocks.
        return adapterRequest.getLoadCount() > 0 && adapterRequest.getLoadCap() > 0 && adapterRequest.getLoadCount() >= adapterRequest.getLoadCap();
    }
}
