/*
 * Two fold postures, folded and opened; getEntries returns them as a Kotlin EnumEntries list built
 * once.
 */
package com.ixtenix.felis.largescreen.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FoldState {
	FOLDED,
	OPENED;

	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}

}
