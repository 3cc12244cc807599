/*
 * Maps two device kinds to fixed integer codes that getValue returns.
 */
package com.ixtenix.felis.core.rtb.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RtbDeviceType {
    PHONE(4),
    TABLET(5);
    
    /**
     * getEntries returns this list, which is built once from values() in declaration order.
     */
    private static final EnumEntries<RtbDeviceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    private RtbDeviceType(int value) {
        this.value = value;
    }

    public static EnumEntries<RtbDeviceType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
