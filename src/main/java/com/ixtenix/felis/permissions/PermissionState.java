/*
 * Three permission states; getEntries returns one EnumEntries list, built once from values() in
 * declaration order.
 */
package com.ixtenix.felis.permissions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionState {
    NOT_AVAILABLE_TO_REQUEST,
    GRANTED,
    AVAILABLE_TO_REQUEST;

    private static final EnumEntries<PermissionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PermissionState> getEntries() {
        return $ENTRIES;
    }
}
