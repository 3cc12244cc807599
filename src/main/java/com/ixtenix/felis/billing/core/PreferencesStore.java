/*
 * Gets, puts and removes strings by key, plus suspending calls that load or clear a snapshot.
 */
package com.ixtenix.felis.billing.core;

import kotlin.coroutines.Continuation;

public interface PreferencesStore {
    void putString(String key, String value);

    void remove(String key);

    String getString2(String key);

    Object loadSnapshot(Continuation continuation);

    Object clearSnapshot(Continuation continuation);
}
