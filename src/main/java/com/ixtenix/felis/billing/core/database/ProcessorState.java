/*
 * Enumerates the states accepted by PurchaseRepository.updatePurchaseState. Moshi writes and reads
 * each one under a short JSON name, for example BuyPending as "bP".
 */
package com.ixtenix.felis.billing.core.database;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@JsonClass(generateAdapter = false)
public enum ProcessorState {
    @Json(name = "e")
    Expired,
    @Json(name = "bP")
    BuyPending,
    @Json(name = "bC")
    BuyCompleted,
    @Json(name = "cBC")
    ConfirmedByConsumer,
    @Json(name = "cOS")
    ConfirmedOnStore;

    /**
     * Built once from values(), so getEntries() returns the same list on every call, in
     * declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
