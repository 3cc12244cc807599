/*
 * Kotlin-style enum of three authentication types. getEntries exposes an EnumEntries list built
 * from values().
 */
package com.ixtenix.felis.authentication;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Defines type of authentication.
 */
public enum AuthenticationType {
    AUTOMATIC,
    MANUAL,
    INIT;

    public static EnumEntries<AuthenticationType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
