/*
 * Two width choices for the age gate confirm button; getEntries returns one entries list built
 * from values() when the enum loads.
 */
package com.a11.compliance.core.ui.agegate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AgeGateConfirmButtonWidth {
	Narrow,
	Wide;

	private static final EnumEntries<AgeGateConfirmButtonWidth> $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<AgeGateConfirmButtonWidth> getEntries() {
		return $ENTRIES;
	}
}
