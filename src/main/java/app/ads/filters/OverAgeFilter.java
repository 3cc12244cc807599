/*
 * Blocks every request whose age-gate state is anything other than PASSED.
 */
package app.ads.filters;

import com.ixtenix.inventory.api.o7.legislation.AgeGateState;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class OverAgeFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.OVER_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return "over-age-failed";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // PASSED.equals accepts a null state, which counts as not passed and is blocked.
        return !AgeGateState.PASSED.equals(adapterRequest.getAgeGateState());
    }
}
