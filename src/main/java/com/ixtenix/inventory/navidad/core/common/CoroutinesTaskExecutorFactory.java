package com.ixtenix.inventory.navidad.core.common;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory that stores two providers and never caches. Each get() builds a new
 * CoroutinesTaskExecutor from whatever the providers currently return.
 */
public final class CoroutinesTaskExecutorFactory implements Factory<CoroutinesTaskExecutor> {
    public final javax.inject.Provider<CoroutineScope> dispatcher;

    public final javax.inject.Provider<CoroutineDispatcher> scope;

    public CoroutinesTaskExecutorFactory(javax.inject.Provider<CoroutineScope> provider,
            javax.inject.Provider<CoroutineDispatcher> provider2) {
        this.dispatcher = provider;
        this.scope = provider2;
    }

    public static CoroutinesTaskExecutorFactory create(javax.inject.Provider<CoroutineScope> provider,
            javax.inject.Provider<CoroutineDispatcher> provider2) {
        return new CoroutinesTaskExecutorFactory(provider, provider2);
    }

    public static CoroutinesTaskExecutor newInstance(CoroutineScope coroutineScope,
            CoroutineDispatcher coroutineDispatcher) {
        return new CoroutinesTaskExecutor(coroutineScope, coroutineDispatcher);
    }

    @Override
    public CoroutinesTaskExecutor get() {
        // Argument order must follow newInstance's parameter types: the CoroutineScope value first, then the
        // CoroutineDispatcher value.
        return newInstance(this.dispatcher.get(), this.scope.get());
    }
}
