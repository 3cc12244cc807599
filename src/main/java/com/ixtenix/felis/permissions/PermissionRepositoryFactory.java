package com.ixtenix.felis.permissions;

import com.ixtenix.felis.core.session.Session;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.Lazy;

/**
 * Builds a PermissionRepository from three providers, resolved again on every get().
 */
public final class PermissionRepositoryFactory implements Factory<PermissionRepository> {
    public final Provider configProvider;
    public final Provider scopeProvider;
    public final Provider sessionProvider;

    /**
     * Parameter order is session, config, scope; the field order differs, so match arguments by
     * name.
     */
    public PermissionRepositoryFactory(Provider sessionProvider, Provider configProvider, Provider scopeProvider) {
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.scopeProvider = scopeProvider;
    }

    public static PermissionRepositoryFactory create(Provider sessionProvider, Provider configProvider, Provider scopeProvider) {
        return new PermissionRepositoryFactory(sessionProvider, configProvider, scopeProvider);
    }

    public static PermissionRepository newInstance(Session session, Lazy preferencesProvider, CoroutineDispatcher scope) {
        return new PermissionRepository(session, preferencesProvider, scope);
    }

    @Override
    public PermissionRepository get() {
        // Providers are raw types, so a provider of the wrong type only fails here with a
        // ClassCastException.
        return newInstance((Session) this.sessionProvider.get(), dagger.internal.DoubleCheck.lazy(this.configProvider), (CoroutineDispatcher) this.scopeProvider.get());
    }
}
