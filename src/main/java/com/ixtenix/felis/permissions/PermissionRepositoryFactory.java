/*
 * Dagger factory that builds a PermissionRepository from three providers. The session and storage
 * dispatcher are fetched anew on each get(). Preferences are wrapped with DoubleCheck.lazy, so the
 * repository receives a Lazy that calls its provider at most once, on first use.
 */
package com.ixtenix.felis.permissions;

import com.ixtenix.felis.core.session.Session;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.Lazy;

public final class PermissionRepositoryFactory implements Factory<PermissionRepository> {
    public final Provider preferencesProvider;
    public final Provider dispatcherProvider;
    public final Provider sessionProvider;

    /**
     * Parameter order is session, preferences, dispatcher; the field order differs, so match
     * arguments by name.
     */
    public PermissionRepositoryFactory(Provider sessionProvider, Provider preferencesProvider, Provider dispatcherProvider) {
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PermissionRepositoryFactory create(Provider sessionProvider, Provider preferencesProvider, Provider dispatcherProvider) {
        return new PermissionRepositoryFactory(sessionProvider, preferencesProvider, dispatcherProvider);
    }

    public static PermissionRepository newInstance(Session session, Lazy preferences, CoroutineDispatcher storageDispatcher) {
        return new PermissionRepository(session, preferences, storageDispatcher);
    }

    @Override
    public PermissionRepository get() {
        // A new Lazy is made on each get(), so each repository caches its own preferences. The raw
        // provider results are cast here, so a wrong binding throws ClassCastException on this
        // call.
        return newInstance((Session) this.sessionProvider.get(), dagger.internal.DoubleCheck.lazy(this.preferencesProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
