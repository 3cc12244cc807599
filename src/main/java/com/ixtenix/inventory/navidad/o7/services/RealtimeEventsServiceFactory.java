/*
 * Builds RealtimeEventsService objects for Dagger from five dependencies: networking, persistence,
 * a connectivity observer, environment info and a coroutine scope. get() resolves each provider
 * once and passes the values to newInstance, which invokes the constructor with them in the order
 * the fields are declared. newFactory wraps the five providers into a factory. newInstance
 * constructs the service directly when callers already hold the dependencies.
 */
package com.ixtenix.inventory.navidad.o7.services;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class RealtimeEventsServiceFactory implements Factory<RealtimeEventsService> {
    /**
     * Typed as the NetworkingService interface rather than a concrete class, so the provider the
     * caller supplies decides what the realtime service talks to.
     */
    public final Provider<NetworkingService> networkingProvider;

    public final Provider<PersistenceService> persistenceProvider;

    public final Provider<ConnectivityObserver> connectivityProvider;

    public final Provider<EnvironmentInfo> infoProvider;

    public final Provider<CoroutineScope> coroutineScopeProvider;

    public RealtimeEventsServiceFactory(Provider<NetworkingService> networkingProvider,
            Provider<PersistenceService> persistenceProvider,
            Provider<ConnectivityObserver> connectivityProvider,
            Provider<EnvironmentInfo> infoProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        this.networkingProvider = networkingProvider;
        this.persistenceProvider = persistenceProvider;
        this.connectivityProvider = connectivityProvider;
        this.infoProvider = infoProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    public static RealtimeEventsServiceFactory newFactory(Provider<NetworkingService> networkingProvider,
            Provider<PersistenceService> persistenceProvider,
            Provider<ConnectivityObserver> connectivityProvider,
            Provider<EnvironmentInfo> infoProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        return new RealtimeEventsServiceFactory(networkingProvider,
                persistenceProvider,
                connectivityProvider,
                infoProvider,
                coroutineScopeProvider);
    }

    public static RealtimeEventsService newInstance(NetworkingService networking,
            PersistenceService persistenceService, ConnectivityObserver connectivityObserver,
            EnvironmentInfo info, CoroutineScope scope) {
        return new RealtimeEventsService(networking,
                persistenceService,
                connectivityObserver,
                info,
                scope);
    }

    @Override
    public RealtimeEventsService get() {
        // Each call resolves all five providers and builds a new RealtimeEventsService. The
        // arguments follow newInstance's parameter order, and because all five types differ, a
        // swapped argument fails to compile.
        return newInstance(networkingProvider.get(),
                persistenceProvider.get(),
                connectivityProvider.get(),
                infoProvider.get(),
                coroutineScopeProvider.get());
    }
}
