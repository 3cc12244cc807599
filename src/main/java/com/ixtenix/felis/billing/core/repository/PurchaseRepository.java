/*
 * Contract for stored purchases. Suspend-style calls query records by token or by state, change a
 * record's ProcessorState or VerificationState by its numeric id, and insert, upsert or remove
 * records. Changes can be followed through the SharedFlow returned by observePurchases, or through
 * a two-argument function set with setUpdateListener.
 */
package com.ixtenix.felis.billing.core.repository;

import billing.InAppPurchase;

import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.felis.billing.api.Purchase;
import com.ixtenix.felis.billing.core.database.ProcessorState;
import com.ixtenix.felis.billing.core.database.VerificationState;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.SharedFlow;

public interface PurchaseRepository {

    void setUpdateListener(Function2 listener);

    SharedFlow observePurchases();

    Object getPurchaseByToken(String token, Continuation continuation);

    Object getAllPurchases(Continuation continuation);

    Object getNonConsumedPurchases(List productIds, Continuation continuation);

    Object getPendingPurchases(Continuation continuation);

    Object updatePurchaseState(long id, ProcessorState processorState, Continuation continuation);

    Object updateVerificationState(long id, VerificationState verificationState, Continuation continuation);

    /**
     * Takes a Purchase.PurchaseReceipt alongside the new state for the same record id.
     */
    Object updateVerificationStateFromSource(long id, VerificationState verificationState, Purchase.PurchaseReceipt purchaseReceipt, Continuation continuation);

    Object insertPurchases(List purchases, Continuation continuation);

    Object addOrUpdatePurchase(InAppPurchase inAppPurchase, InAppProduct.InAppProductType inAppProductType, String payload, Continuation continuation);

    Object removePurchase(long id, Continuation continuation);

    Object removePurchaseByToken(String token, Continuation continuation);

    /**
     * Checked exception with one fixed message that covers both an unchanged purchase and a
     * missing one. It carries no id, so any context for logs must come from the caller.
     */
    public final class PurchaseNotUpdated extends Exception {
        public PurchaseNotUpdated() {
            super("Purchase is not updated or does not exists");
        }
    }
}
