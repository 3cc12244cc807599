/*
 * Builds PermissionRequesterImpl objects by combining injected dependencies with arguments given
 * on each call. create wraps the three providers in a factory. createRequester pulls a controller,
 * repository and analytics value from those providers and passes them, with the caller's coroutine
 * scope and placement string, to newInstance.
 */
package com.ixtenix.felis.permissions;

import kotlinx.coroutines.CoroutineScope;

import com.ixtenix.felis.core.analytics.AnalyticsApi;

final public class PermissionRequesterFactory {
    public final dagger.internal.Provider<PermissionDialogController> controllerProvider;
    public final dagger.internal.Provider<PermissionRepository> repositoryProvider;
    public final dagger.internal.Provider<AnalyticsApi> analyticsProvider;

    public PermissionRequesterFactory(dagger.internal.Provider<PermissionDialogController> controllerProvider, dagger.internal.Provider<PermissionRepository> repositoryProvider, dagger.internal.Provider<AnalyticsApi> analyticsProvider) {
        this.controllerProvider = controllerProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public PermissionRequesterImpl createRequester(CoroutineScope coroutineScope, String placement) {
        // Every call asks each provider again. Whether requesters share a controller, repository
        // or analytics object therefore depends on how those providers are scoped.
        return newInstance(controllerProvider.get(), repositoryProvider.get(), analyticsProvider.get(), coroutineScope, placement);
    }

    public static PermissionRequesterFactory create(dagger.internal.Provider<PermissionDialogController> controllerProvider, dagger.internal.Provider<PermissionRepository> repositoryProvider, dagger.internal.Provider<AnalyticsApi> analyticsProvider) {
        return new PermissionRequesterFactory(controllerProvider, repositoryProvider, analyticsProvider);
    }

    /**
     * Callers that already hold the dependencies can build a requester here without any providers;
     * the method only forwards its arguments to the constructor.
     */
    public static PermissionRequesterImpl newInstance(PermissionDialogController controller, PermissionRepository repository, AnalyticsApi analytics, CoroutineScope coroutineScope, String placement) {
        return new PermissionRequesterImpl(controller, repository, analytics, coroutineScope, placement);
    }
}
