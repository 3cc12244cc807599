/*
 * Contract every ad-adapter filter implements: a filter type, a reason, and a per-request blocking
 * check.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public interface AdapterFilter {
    AdapterFilters getFilterType();

    String getReason();

    boolean isFiltered(AdapterRequest adapterRequest);
}
