package com.ixtenix.felis.core.networking.connectivity;

import android.content.Context;

import app.lifecycle.ApplicationState;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new ConnectivityObserverImpl on every get(). The factory holds only providers and
 * caches nothing.
 */
public final class ConnectivityObserverImplFactory implements Factory<ConnectivityObserverImpl> {
    public final Provider<Context> contextProvider;

    public final Provider<ApplicationState> settingsProvider;

    public final Provider<CoroutineScope> dispatcherProvider;

    public final Provider<CoroutineDispatcher> scopeProvider;

    public ConnectivityObserverImplFactory(Provider<Context> provider,
            Provider<ApplicationState> provider2, Provider<CoroutineScope> provider3,
            Provider<CoroutineDispatcher> provider4) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.dispatcherProvider = provider3;
        this.scopeProvider = provider4;
    }

    public static ConnectivityObserverImplFactory create(Provider<Context> provider,
            Provider<ApplicationState> provider2, Provider<CoroutineScope> provider3,
            Provider<CoroutineDispatcher> provider4) {
        return new ConnectivityObserverImplFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Arguments are bound by position. dispatcherProvider supplies the CoroutineScope argument named
     * coroutineScope, and scopeProvider supplies the CoroutineDispatcher one named coroutineDispatcher.
     */
    public static ConnectivityObserverImpl newInstance(Context context, ApplicationState lifecycleProvider, CoroutineScope coroutineScope, CoroutineDispatcher coroutineDispatcher) {
        return new ConnectivityObserverImpl(context, lifecycleProvider, coroutineScope, coroutineDispatcher);
    }

    @Override
    public ConnectivityObserverImpl get() {
        // Providers are queried left to right, starting with context.
        return newInstance(this.contextProvider.get(), this.settingsProvider.get(), this.dispatcherProvider.get(), this.scopeProvider.get());
    }
}
