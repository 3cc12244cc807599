/*
 * Provides one static object that code can share as a synchronization monitor.
 */
package com.ixtenix.felis.core.preferences;

public abstract class PreferencesLock {
    public static final Object LOCK = new Object();
}
