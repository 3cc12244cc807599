/*
 * Enumerates the states accepted by PurchaseRepository.updateVerificationState, each mapped to a
 * short JSON name for Moshi, for example ConsumerNotified as "cN".
 */
package com.ixtenix.felis.billing.core.database;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@JsonClass(generateAdapter = false)
public enum VerificationState {
    @Json(name = "u")
    Unverified,
    @Json(name = "v")
    Verified,
    @Json(name = "cN")
    ConsumerNotified;

    /**
     * Created once from values(), so getEntries() shares one list in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
