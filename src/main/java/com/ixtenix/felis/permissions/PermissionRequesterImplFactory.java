/*
 * Builds PermissionRequesterImpl objects from three injected providers (dialog controller,
 * repository, analytics) and a coroutine scope and name that the caller passes to createRequester.
 * Unlike the other factories here, it implements no Factory interface, and every createRequester
 * call pulls fresh values from all three providers.
 */
package com.ixtenix.felis.permissions;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PermissionRequesterImplFactory {
    /**
     * Fields are declared analytics first, but the constructor and create() take controller,
     * repository, analytics; match arguments by name.
     */
    public final Provider analyticsProvider;
    public final Provider controllerProvider;
    public final Provider repositoryProvider;

    public PermissionRequesterImplFactory(Provider controllerProvider, Provider repositoryProvider, Provider analyticsProvider) {
        this.controllerProvider = controllerProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static PermissionRequesterImplFactory create(Provider controllerProvider, Provider repositoryProvider, Provider analyticsProvider) {
        return new PermissionRequesterImplFactory(controllerProvider, repositoryProvider, analyticsProvider);
    }

    public static PermissionRequesterImpl newInstance(PermissionDialogController permissionDialogController, PermissionRepository permissionRepository, AnalyticsStore analyticsStore, CoroutineScope scope, String name) {
        return new PermissionRequesterImpl(permissionDialogController, permissionRepository, analyticsStore, scope, name);
    }

    public PermissionRequesterImpl createRequester(CoroutineScope scope, String name) {
        // Each raw provider result is cast on use, so a mismatched binding throws
        // ClassCastException here rather than when the factory is built.
        return newInstance((PermissionDialogController) this.controllerProvider.get(), (PermissionRepository) this.repositoryProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), scope, name);
    }
}
