/*
 * Carries one failed ad load: the adapter's load errors and the adapter name, fixed at
 * construction, plus optional details and reason text.
 */
package ads.errors;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;

public class AdLoadFailure {
    public final AdAdapterLoadErrors loadErrors;
    public final String              adapterName;

    /**
     * Both stay null with the two-argument constructor; they are public and non-final, so they can
     * be set later.
     */
    public String details = null;
    public String reason  = null;

    public AdLoadFailure(AdAdapterLoadErrors errors, String adapterName) {
        this.loadErrors = errors;
        this.adapterName = adapterName;
    }

    public AdLoadFailure(
        AdAdapterLoadErrors errors,
        String adapterName,
        String details,
        String failMsg
    ) {
        this.loadErrors = errors;
        this.adapterName = adapterName;
        this.details = details;
        // failMsg is kept as reason.
        this.reason = failMsg;
    }

    public AdAdapterLoadErrors getLoadErrors() {
        return loadErrors;
    }

    public String getDetails() {
        return details;
    }

    public String getReason() {
        return reason;
    }

    public String getAdapterName() {
        return adapterName;
    }
}
