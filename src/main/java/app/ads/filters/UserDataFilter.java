/*
 * Blocks a request when the legislation service reports its adapter as not allowed; the reason is
 * fixed.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class UserDataFilter implements AdapterFilter {
    public AppServices host;

    public UserDataFilter(AppServices host) {
        this.host = host;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.USERDATA_FILTER;
    }

    @Override
    public String getReason() {
        return "user-data-not-valid";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // The service is asked on each call, so a change in its answer takes effect at the next
        // check without rebuilding the filter.
        return !this.host.getLegislationService().isAllowed(adapterRequest.getAdapterId());
    }
}
