/*
 * Enum of three constants, ERROR_STATUS_CODE, MAX_RETRIES and OTHER, whose entries list is built
 * once from values() when the enum loads.
 */
package com.a11.compliance.core.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RetryExceptionType {
    ERROR_STATUS_CODE,
    MAX_RETRIES,
    OTHER;

    private static final EnumEntries<RetryExceptionType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RetryExceptionType> getEntries() {
        return $ENTRIES;
    }
}
