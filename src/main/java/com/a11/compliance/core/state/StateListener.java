/*
 * Single-method callback that carries no data, so an implementation must read any state it needs
 * itself.
 */
package com.a11.compliance.core.state;

public interface StateListener {
	void onStateChanged();
}
