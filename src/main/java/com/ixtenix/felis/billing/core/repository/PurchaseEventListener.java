/*
 * Single-method callback. handleEvent receives a PurchaseRecord together with a BillingCallback
 * typed to Purchase.PurchaseReceipt.
 */
package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.billing.api.Purchase;
import com.ixtenix.felis.billing.core.BillingCallback;

import app.verification.PurchaseRecord;

public interface PurchaseEventListener {
    void handleEvent(PurchaseRecord purchaseRecord, BillingCallback<Purchase.PurchaseReceipt> billingCallback);
}
