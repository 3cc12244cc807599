/*
 * Dagger factory that builds a CoroutinesTaskExecutor from a CoroutineScope and a
 * CoroutineDispatcher supplied by two providers. create only wraps the providers. Each get call
 * asks both providers for a value and passes them to newInstance, so every call builds a new
 * executor and nothing is cached here.
 */
package com.ixtenix.inventory.navidad.core.common;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesTaskExecutorFactory implements Factory<CoroutinesTaskExecutor> {
    public final javax.inject.Provider<CoroutineScope> scopeProvider;

    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

    public CoroutinesTaskExecutorFactory(javax.inject.Provider<CoroutineScope> scopeProvider,
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutinesTaskExecutorFactory create(javax.inject.Provider<CoroutineScope> scopeProvider,
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
        return new CoroutinesTaskExecutorFactory(scopeProvider, dispatcherProvider);
    }

    /**
     * Builds an executor straight from ready values, without providers; get delegates here after
     * resolving both providers.
     */
    public static CoroutinesTaskExecutor newInstance(CoroutineScope coroutineScope,
            CoroutineDispatcher coroutineDispatcher) {
        return new CoroutinesTaskExecutor(coroutineScope, coroutineDispatcher);
    }

    @Override
    public CoroutinesTaskExecutor get() {
        // Argument order must follow newInstance's parameter types: the CoroutineScope value first, then the
        // CoroutineDispatcher value.
        return newInstance(this.scopeProvider.get(), this.dispatcherProvider.get());
    }
}
