/*
 * Exposes coroutine dispatchers from the FelisComponent2 instance as plain java.util.concurrent
 * Executors, built once in the static initializer.
 */
package com.ixtenix.felis.core.compat;

import java.util.concurrent.Executor;

import kotlinx.coroutines.ExecutorsKt;

import app.di2.FelisComponent2;

public final class CoroutineExecutors {

    public static final Executor defaultExecutor;
    public static final Executor networkExecutor;
    public static final Executor singleThreadExecutor;
    public static final CoroutineExecutors instance;

    static {
        // The static block fetches the component three times, so the component must be obtainable
        // on first use of this class, and an exception here fails class initialization.
        instance = new CoroutineExecutors();
        defaultExecutor = ExecutorsKt.asExecutor(FelisComponent2.Companion.instanceOrThrow().getBackgroundDispatcher());
        // networkExecutor wraps the compute dispatcher, not a network one.
        networkExecutor = ExecutorsKt.asExecutor(FelisComponent2.Companion.instanceOrThrow().getComputeDispatcher());
        // Wraps the default dispatcher and has no getter, so read the field directly.
        singleThreadExecutor = ExecutorsKt.asExecutor(FelisComponent2.Companion.instanceOrThrow().getDefaultDispatcher());
    }

    public static final Executor getDefaultExecutor() {
        return defaultExecutor;
    }

    public static final Executor getNetworkExecutor() {
        return networkExecutor;
    }

}
