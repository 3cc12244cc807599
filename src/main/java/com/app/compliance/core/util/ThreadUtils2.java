/*
 * Throws IllegalStateException whenever called off the thread that runs the main Looper, and
 * otherwise returns without effect.
 */
package com.app.compliance.core.util;

import android.os.Looper;

public abstract class ThreadUtils2 {
	public static final void assertMainThread() {
		if (!Looper.getMainLooper().isCurrentThread()) {
			throw new IllegalStateException("Must be called on main thread");
		}
	}
}
