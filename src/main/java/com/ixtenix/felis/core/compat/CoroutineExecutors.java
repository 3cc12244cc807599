package com.ixtenix.felis.core.compat;

import java.util.concurrent.Executor;

import kotlinx.coroutines.h1_2;

import app.di2.FelisComponent2;

public final class CoroutineExecutors {

    public static final Executor defaultExecutor;
    public static final Executor networkExecutor;
    public static final Executor singleThreadExecutor;
    public static final CoroutineExecutors instance;

    static {
        instance = new CoroutineExecutors();
        defaultExecutor = h1_2.a(FelisComponent2.Companion.instanceOrThrow().getBackgroundScope());
        // networkExecutor wraps the compute scope, not a network one.
        networkExecutor = h1_2.a(FelisComponent2.Companion.instanceOrThrow().getComputeScope());
        singleThreadExecutor = h1_2.a(FelisComponent2.Companion.instanceOrThrow().getDefaultScope());
    }

    public static final Executor getDefaultExecutor() {
        return defaultExecutor;
    }

    public static final Executor getNetworkExecutor() {
        return networkExecutor;
    }

}
