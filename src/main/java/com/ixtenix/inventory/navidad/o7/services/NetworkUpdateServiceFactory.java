/*
 * Builds NetworkUpdateService objects for Dagger from an Android Context, a PersistenceService, ad
 * settings and a coroutine scope. get() resolves the four providers and forwards their values to
 * newInstance, which calls the constructor with them in that order. newFactory wraps the providers
 * into a factory, and newInstance constructs the service directly when the dependencies are
 * already at hand.
 */
package com.ixtenix.inventory.navidad.o7.services;

import android.content.Context;

import app.ads4.AdsSettings;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class NetworkUpdateServiceFactory implements Factory<NetworkUpdateService> {
    public final Provider<Context> contextProvider;

    public final Provider<PersistenceService> persistenceProvider;

    public final Provider<AdsSettings> configProvider;

    /**
     * Supplies the CoroutineScope handed to the service; which scope that is depends on the
     * provider the caller passes in.
     */
    public final Provider<CoroutineScope> coroutineScopeProvider;

    public NetworkUpdateServiceFactory(Provider<Context> contextProvider,
            Provider<PersistenceService> persistenceProvider,
            Provider<AdsSettings> configProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        this.contextProvider = contextProvider;
        this.persistenceProvider = persistenceProvider;
        this.configProvider = configProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    public static NetworkUpdateServiceFactory newFactory(Provider<Context> contextProvider,
            Provider<PersistenceService> persistenceProvider,
            Provider<AdsSettings> configProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        return new NetworkUpdateServiceFactory(contextProvider,
                persistenceProvider,
                configProvider,
                coroutineScopeProvider);
    }

    public static NetworkUpdateService newInstance(Context context,
            PersistenceService persistenceService, AdsSettings config, CoroutineScope scope) {
        return new NetworkUpdateService(context, persistenceService, config, scope);
    }

    @Override
    public NetworkUpdateService get() {
        // Resolves every provider on each call, so each call yields a separate service instance.
        return newInstance(contextProvider.get(),
                persistenceProvider.get(),
                configProvider.get(),
                coroutineScopeProvider.get());
    }

}
