/*
 * Two style choices, Flat and AssetBacked, with one entries list built from values() when the enum
 * loads and returned by getEntries.
 */
package com.a11.compliance.core.ui.agegate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AgeGateControlStyle {
	Flat,
	AssetBacked;

	private static final EnumEntries<AgeGateControlStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<AgeGateControlStyle> getEntries() {
		return $ENTRIES;
	}
}
