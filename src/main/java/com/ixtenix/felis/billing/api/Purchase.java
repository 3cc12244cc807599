/*
 * Describes a purchase through renewal and acknowledgement flags, a transaction id, a payment
 * type, a pending or purchased state and a receipt; the receipt holds a boxed Long timestamp, a
 * price with currency code and a validity flag.
 */
package com.ixtenix.felis.billing.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface Purchase {
    enum PurchaseState {
        Pending,
        Purchased;

        /**
         * Built once at class load from values().
         */
        private static final EnumEntries<PurchaseState> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<PurchaseState> getEntries() {
            return $ENTRIES;
        }
    }

    boolean isAutoRenewing();

    boolean isAcknowledged();

    String getTransactionId();

    String getPaymentType();

    PurchaseState getState();

    PurchaseReceipt getReceipt();


    final class DefaultImpls {
        public static void getTransactionId$annotations() {
        }
    }

    public interface PurchaseReceipt {
        interface PurchasePriceInfo {
            double getPrice();

            String getCurrencyCode();
        }

        Long getTimestamp();

        PurchasePriceInfo getPurchasePrice();

        boolean isValid();
    }
}
