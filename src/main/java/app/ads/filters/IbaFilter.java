/*
 * Blocks a request when the region rules for its adapter are not enabled, taking the reason text
 * from that same rules result.
 */
package app.ads.filters;

import ad.events.ConfigResult;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class IbaFilter implements AdapterFilter {
    public final AppServices host;
    public String reason;

    public IbaFilter(AppServices host) {
        this.host = host;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.IBA_FILTER;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        ConfigResult result = this.host.getLegislationService().getRegionRules(adapterRequest.getAdapterId());
        // The reason is overwritten on every call, even when the request passes, so getReason
        // reflects the latest check.
        this.reason = result.getValue();
        return !result.isEnabled();
    }
}
