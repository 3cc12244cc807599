/*
 * Supplies ConnectivityObserverImpl objects for Dagger. The factory keeps four providers, and each
 * get() pulls one value from each provider and passes them through newInstance to the
 * ConnectivityObserverImpl constructor. create and the public constructor are two equivalent ways
 * to build the factory, and newInstance lets a caller that already holds the four values skip the
 * providers. Nothing is cached, so every get() constructs a new object.
 */
package com.ixtenix.felis.core.networking.connectivity;

import android.content.Context;

import app.lifecycle.ApplicationState;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ConnectivityObserverImplFactory implements Factory<ConnectivityObserverImpl> {
    /**
     * The four providers are final, so the same Provider objects serve every get() for the
     * factory's whole life.
     */
    public final Provider<Context> contextProvider;

    public final Provider<ApplicationState> applicationStateProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ConnectivityObserverImplFactory(Provider<Context> contextProvider,
            Provider<ApplicationState> applicationStateProvider, Provider<CoroutineScope> scopeProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ConnectivityObserverImplFactory create(Provider<Context> contextProvider,
            Provider<ApplicationState> applicationStateProvider, Provider<CoroutineScope> scopeProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        return new ConnectivityObserverImplFactory(contextProvider, applicationStateProvider, scopeProvider, dispatcherProvider);
    }

    public static ConnectivityObserverImpl newInstance(Context context, ApplicationState applicationState, CoroutineScope coroutineScope, CoroutineDispatcher coroutineDispatcher) {
        return new ConnectivityObserverImpl(context, applicationState, coroutineScope, coroutineDispatcher);
    }

    @Override
    public ConnectivityObserverImpl get() {
        // Java evaluates arguments left to right, so the providers are called in the order
        // context, application state, scope, dispatcher before the constructor runs. If any of
        // them throws, no instance is made.
        return newInstance(this.contextProvider.get(), this.applicationStateProvider.get(), this.scopeProvider.get(), this.dispatcherProvider.get());
    }
}
