/*
 * Blocks every request except those whose age-gate state is FAILED, so only failed age checks
 * pass.
 */
package app.ads.filters;

import com.ixtenix.inventory.api.o7.legislation.AgeGateState;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class UnderAgeFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.UNDER_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return "under-age-failed";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // A null state is not FAILED and is therefore blocked.
        return !AgeGateState.FAILED.equals(adapterRequest.getAgeGateState());
    }
}
