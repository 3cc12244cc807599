/*
 * Lets callers register a listener for billing connection events.
 */
package app.billing3;

import com.ixtenix.felis.billing.core.BillingConnectionListener;

public interface BillingConnectionRegistry {
    void addConnectionListener(BillingConnectionListener connectionListener);
}
