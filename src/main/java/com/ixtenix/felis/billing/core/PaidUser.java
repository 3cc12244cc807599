/*
 * Answers paid and ads-free queries and registers listeners for paid-status changes.
 */
package com.ixtenix.felis.billing.core;

import com.ixtenix.felis.billing.api.Billing;

public interface PaidUser {
    void addListener(Billing.OnPaidUserChangedListener onPaidUserChangedListener);

    boolean isPaid();

    boolean isAdsFree();

    void removeListener(Billing.OnPaidUserChangedListener onPaidUserChangedListener);
}
