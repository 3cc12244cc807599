/*
 * Package-private two-value direction enum, usable only inside this package; its entries list is
 * built once when the enum loads.
 */
package com.a11.compliance.core.ui.agegate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ArrowDirection {
	Left,
	Right;

	private static final EnumEntries<ArrowDirection> $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<ArrowDirection> getEntries() {
		return $ENTRIES;
	}
}
