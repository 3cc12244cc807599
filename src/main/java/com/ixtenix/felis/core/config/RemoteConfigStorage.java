/*
 * Holds remote config metadata: a version code, an enabled flag, cache and fetch times, the stored
 * keys, a registered listener, and a clear operation.
 */
package com.ixtenix.felis.core.config;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface RemoteConfigStorage {
    long getVersionCode();

    boolean isEnabled();

    void setEnabled(boolean isEnabled);

    long getCacheTime();

    void setCacheTime(long cacheTime);

    void setFetchTime(long setFetchTime);

    List<String> getKeys();

    void registerListener(Function1 listener);

    void clear();
}
