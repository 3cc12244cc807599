/*
 * Describes a purchasable item by id, availability and one of three kinds; the kind enum builds
 * its Kotlin entries list once, and getEntries returns that same list.
 */
package com.ixtenix.felis.billing.api;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface InAppProduct {
    @Keep
    enum InAppProductType {
        Consumable,
        NonConsumable,
        Subscription;

        private static final EnumEntries<InAppProductType> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<InAppProductType> getEntries() {
            return $ENTRIES;
        }
    }

    boolean isAvailable();

    String getId();

    InAppProductType getType();
}
