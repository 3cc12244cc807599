/*
 * Blocks a request when the region rules for its adapter are enabled, the opposite of the IBA
 * check, unless an age-gate exception applies.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.api.o7.legislation.AgeGateState;

import app.ads.request.AdapterRequest;

public class OptOutFilter implements AdapterFilter {
    public AppServices host;

    public OptOutFilter(AppServices host) {
        this.host = host;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.OPTOUT_FILTER;
    }

    @Override
    public String getReason() {
        return "optout-not-enabled";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        LegislationService legislationService = this.host.getLegislationService();
        // The exception: a request whose own age-gate state is not PASSED, including null, passes
        // outright when the service's global state is PASSED.
        if (!AgeGateState.PASSED.equals(adapterRequest.getAgeGateState()) && legislationService.getAgeGateState().equals(AgeGateState.PASSED)) {
            return false;
        }
        return legislationService.getRegionRules(adapterRequest.getAdapterId()).isEnabled();
    }
}
