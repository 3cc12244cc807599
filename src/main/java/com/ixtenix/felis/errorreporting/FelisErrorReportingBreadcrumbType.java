/*
 * Lists eight breadcrumb categories for error reporting; getEntries returns them as a Kotlin
 * EnumEntries list, built once from values() in declaration order.
 */
package com.ixtenix.felis.errorreporting;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FelisErrorReportingBreadcrumbType {
	Error,
	Log,
	Manual,
	Navigation,
	Process,
	Request,
	State,
	User;

	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}

}
