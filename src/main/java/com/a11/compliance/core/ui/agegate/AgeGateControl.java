/*
 * Three age gate controls, each carrying a fixed string; the entries list is built once from
 * values() when the enum loads.
 */
package com.a11.compliance.core.ui.agegate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AgeGateControl {
	Slider("slider"),
	SliderTap("sliderTap"),
	ButtonTap("buttonTap");

	private static final EnumEntries<AgeGateControl> $ENTRIES = EnumEntriesKt.enumEntries(values());
	private final String value;

	AgeGateControl(String value) {
		this.value = value;
	}

	/**
	 * Returns the string the constant was built with, so SliderTap gives "sliderTap" rather than
	 * its name().
	 */
	public final String getValue() {
		return value;
	}

	public static EnumEntries<AgeGateControl> getEntries() {
		return $ENTRIES;
	}
}
