package com.ixtenix.inventory.navidad.core.common;

import dagger.internal.Factory;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Dagger factory that stores two providers and never caches. Each get() builds a new
 * CoroutinesTaskExecutor from whatever the providers currently return.
 */
public final class CoroutinesTaskExecutorFactory implements Factory<CoroutinesTaskExecutor> {
    public final inject.Provider<i0_2> dispatcher;

    public final inject.Provider<e0_2> scope;

    public CoroutinesTaskExecutorFactory(inject.Provider<i0_2> provider,
            inject.Provider<e0_2> provider2) {
        this.dispatcher = provider;
        this.scope = provider2;
    }

    public static CoroutinesTaskExecutorFactory create(inject.Provider<i0_2> provider,
            inject.Provider<e0_2> provider2) {
        return new CoroutinesTaskExecutorFactory(provider, provider2);
    }

    public static CoroutinesTaskExecutor newInstance(i0_2 coroutineScope,
            e0_2 coroutineDispatcher) {
        return new CoroutinesTaskExecutor(coroutineScope, coroutineDispatcher);
    }

    @Override
    public CoroutinesTaskExecutor get() {
        // Argument order must follow newInstance's parameter types: the i0_2 value first, then the
        // e0_2 value.
        return newInstance(this.dispatcher.get(), this.scope.get());
    }
}
