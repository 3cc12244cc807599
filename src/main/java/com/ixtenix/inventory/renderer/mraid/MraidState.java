/*
 * Five MRAID view states, from loading through default, resized and expanded to hidden; getEntries
 * returns a list built once from values().
 */
package com.ixtenix.inventory.renderer.mraid;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MraidState {
    LOADING,
    DEFAULT,
    RESIZED,
    EXPANDED,
    HIDDEN;

    private static final EnumEntries<MraidState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MraidState> getEntries() {
        return entries;
    }
}
