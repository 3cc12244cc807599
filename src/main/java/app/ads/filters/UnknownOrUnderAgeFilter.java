/*
 * Blocks only requests whose age-gate state is PASSED; failed, unknown and null states all pass.
 */
package app.ads.filters;

import com.ixtenix.inventory.api.o7.legislation.AgeGateState;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class UnknownOrUnderAgeFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return "unknown-or-under-age-failed";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // The exact inverse of the over-age check, so each request passes exactly one of these two
        // filters.
        return AgeGateState.PASSED.equals(adapterRequest.getAgeGateState());
    }
}
