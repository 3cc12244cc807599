/*
 * Blocks a request when the shared ad selection exists but holds no RTB data; the reason is fixed.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;

import app.ads.request.AdapterRequest;

public class HbDataFilter implements AdapterFilter {
    public final AdSelection selection;

    public HbDataFilter(AdSelection selection) {
        this.selection = selection;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.HB_DATA_FILTER;
    }

    @Override
    public String getReason() {
        return "hb-data-not-loaded";
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        AdSelection adSelection = this.selection;
        // Without a selection nothing is blocked; null and empty RTB data both count as not
        // loaded.
        if (adSelection != null) {
            return adSelection.getRtbData() == null || this.selection.getRtbData().isEmpty();
        }
        return false;
    }
}
