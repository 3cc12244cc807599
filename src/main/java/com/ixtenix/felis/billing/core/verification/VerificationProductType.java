/*
 * Two product kinds written to JSON as "subscription" and "oneTimePurchase". @Keep stops Android
 * code shrinking from removing or renaming the constants that Moshi looks up reflectively.
 */
package com.ixtenix.felis.billing.core.verification;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum VerificationProductType {
    @Json(name = "subscription")
    SUBSCRIPTION,
    @Json(name = "oneTimePurchase")
    ONE_TIME_PURCHASE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
