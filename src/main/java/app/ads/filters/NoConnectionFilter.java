/*
 * Blocks every request while the connectivity observer reports no connection, whatever the request
 * holds; the reason is fixed.
 */
package app.ads.filters;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class NoConnectionFilter implements AdapterFilter {
    public final ConnectivityObserver connectivity;

    public NoConnectionFilter(ConnectivityObserver provider) {
        this.connectivity = provider;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.CONNECTION_FILTER;
    }

    @Override
    public String getReason() {
        return "no-connection";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // Connectivity is read on each call, so the outcome follows the observer's current state
        // rather than a value taken at construction.
        return !this.connectivity.isConnected();
    }
}
