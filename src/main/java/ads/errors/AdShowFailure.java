/*
 * Immutable pair of an adapter's show errors and that adapter's name; both are final, so the
 * public fields and the getters always agree.
 */
package ads.errors;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;

public class AdShowFailure {
    public final AdAdapterShowErrors showErrors;
    public final String              adapterName;

    public AdShowFailure(AdAdapterShowErrors showErrors, String adapterName) {
        this.showErrors = showErrors;
        this.adapterName = adapterName;
    }

    public AdAdapterShowErrors getShowErrors() {
        return showErrors;
    }

    public String getAdapterName() {
        return adapterName;
    }
}
