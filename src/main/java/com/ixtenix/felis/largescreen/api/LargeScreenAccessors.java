/*
 * Declares static accessors that take a LargeScreenAccessors and name a LargeScreen and a
 * Function1 listener as results; throw null raises NullPointerException.
 */
package com.ixtenix.felis.largescreen.api;

import kotlin.jvm.functions.Function1;

public abstract class LargeScreenAccessors {
	// Accessor stubs; their bodies always throw.
	public static final LargeScreen access$getLargeScreen$p(LargeScreenAccessors accessors) {
		throw null;
	}

	public static final Function1 access$getListener$p(LargeScreenAccessors accessors) {
		throw null;
	}
}
