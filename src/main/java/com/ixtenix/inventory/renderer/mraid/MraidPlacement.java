/*
 * Two MRAID placement kinds, inline and interstitial; getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package com.ixtenix.inventory.renderer.mraid;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MraidPlacement {
    INLINE,
    INTERSTITIAL;

    private static final EnumEntries<MraidPlacement> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MraidPlacement> getEntries() {
        return entries;
    }
}
