/*
 * Blocks an initialized adapter whose IBA setting contradicts whether IBA is currently allowed for
 * the request.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

public class SdkStateFilter implements AdapterFilter {
    /**
     * Stays null until a mismatch is found and is not cleared when later requests pass.
     */
    public String reason = null;

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.SDK_STATE_FILTER;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        // An adapter whose SDK is not initialized always passes, so the check applies only after
        // initialization.
        if (!adapterRequest.isSdkInitialized()) {
            return false;
        }
        // Filtered when the adapter's IBA setting disagrees with whether IBA is allowed
        AdapterIbaStatus ibaStatus = adapterRequest.getIbaStatus();
        // IBA_NOT_SET passes. For example, IBA_SET_TO_TRUE with IBA disallowed blocks, and so does
        // IBA_SET_TO_FALSE with IBA allowed.
        if (ibaStatus != AdapterIbaStatus.IBA_NOT_SET) {
            if (ibaStatus == AdapterIbaStatus.IBA_SET_TO_TRUE && !adapterRequest.isIbaAllowed()) {
                this.reason = "iba-adapter-init-mismatch";
                return true;
            }
            if (ibaStatus == AdapterIbaStatus.IBA_SET_TO_FALSE && adapterRequest.isIbaAllowed()) {
                this.reason = "iba-adapter-init-mismatch";
                return true;
            }
        }
        return false;
    }
}
