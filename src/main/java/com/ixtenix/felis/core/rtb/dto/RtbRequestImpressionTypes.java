/*
 * Names the two impression kinds, banner and video, which carry no extra data.
 */
package com.ixtenix.felis.core.rtb.dto;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum RtbRequestImpressionTypes {
    BANNER,
    VIDEO;
    
    private static final EnumEntries<RtbRequestImpressionTypes> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RtbRequestImpressionTypes> getEntries() {
        return $ENTRIES;
    }
}
