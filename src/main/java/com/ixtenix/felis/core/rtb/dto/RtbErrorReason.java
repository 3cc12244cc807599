/*
 * Enumerates failure kinds, each carrying a lowercase hyphenated string that getValue returns.
 */
package com.ixtenix.felis.core.rtb.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RtbErrorReason {
    SDK_INVALID_REQUEST("sdk-invalid-request"),
    NO_FILL("no-fill"),
    SDK_NETWORK_ERROR("sdk-network-error"),
    OTHER("other");
    
    private static final EnumEntries<RtbErrorReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    private RtbErrorReason(String value) {
        this.value = value;
    }

    public static EnumEntries<RtbErrorReason> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the string form of the reason; for example, NO_FILL yields "no-fill" and OTHER
     * yields "other".
     */
    public final String getValue() {
        return this.value;
    }
}
