/*
 * Lists three gender values, each tied to a one-letter system name that RtbGenderAdapter uses for
 * JSON conversion.
 */
package com.ixtenix.felis.core.rtb.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RtbGender {
    Male("M"),
    Female("F"),
    Other("O");
    
    private static final EnumEntries<RtbGender> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String systemName;

    private RtbGender(String systemName) {
        this.systemName = systemName;
    }

    public static EnumEntries<RtbGender> getEntries() {
        return $ENTRIES;
    }

    /**
     * Male gives "M". RtbGenderAdapter matches these names while ignoring case.
     */
    public final String getSystemName() {
        return this.systemName;
    }
}
