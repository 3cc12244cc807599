package com.ixtenix.felis.core.networking.connectivity;

import android.content.Context;

import app.lifecycle.LifecycleProvider;

import dagger.internal.d_2;

import inject.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Builds a new ConnectivityObserverImpl on every get(). The factory holds only providers and
 * caches nothing.
 */
public final class ConnectivityObserverImplFactory implements d_2<ConnectivityObserverImpl> {
    public final Provider<Context> contextProvider;

    public final Provider<LifecycleProvider> settingsProvider;

    public final Provider<i0_2> dispatcherProvider;

    public final Provider<e0_2> scopeProvider;

    public ConnectivityObserverImplFactory(Provider<Context> provider,
            Provider<LifecycleProvider> provider2, Provider<i0_2> provider3,
            Provider<e0_2> provider4) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.dispatcherProvider = provider3;
        this.scopeProvider = provider4;
    }

    public static ConnectivityObserverImplFactory create(Provider<Context> provider,
            Provider<LifecycleProvider> provider2, Provider<i0_2> provider3,
            Provider<e0_2> provider4) {
        return new ConnectivityObserverImplFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Arguments are bound by position. dispatcherProvider supplies the i0_2 argument named
     * coroutineScope, and scopeProvider supplies the e0_2 one named coroutineDispatcher.
     */
    public static ConnectivityObserverImpl newInstance(Context context, LifecycleProvider lifecycleProvider, i0_2 coroutineScope, e0_2 coroutineDispatcher) {
        return new ConnectivityObserverImpl(context, lifecycleProvider, coroutineScope, coroutineDispatcher);
    }

    @Override
    public ConnectivityObserverImpl get() {
        // Providers are queried left to right, starting with context.
        return newInstance(this.contextProvider.get(), this.settingsProvider.get(), this.dispatcherProvider.get(), this.scopeProvider.get());
    }
}
