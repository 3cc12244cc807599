/*
 * Builds an array of UidProvider objects from eight injected dependencies through
 * UidProviderServices.createUidProviders. get() resolves every provider on each call, in
 * constructor order, and passes the values straight through, so each call builds a new array and
 * this class shares nothing between calls.
 */
package app.di.providers;

import android.content.Context;

import app.lifecycle.LifecycleProvider;

import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.info.uid.provider.UidProvider;
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivitiesHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UidProvidersFactory implements Factory<UidProvider[]> {
    public final Provider<AnalyticsApi> analyticsProvider;
    public final Provider<Context> contextProvider;
    /**
     * The three dispatcher providers share the type Provider<CoroutineDispatcher>, so the compiler
     * cannot catch a swap. Their positions alone decide which dispatcher reaches which parameter.
     */
    public final Provider<CoroutineDispatcher> defaultScopeProvider;
    public final Provider<InstalledAppsProvider> installedAppsProvider;
    public final Provider<CoroutineDispatcher> ioScopeProvider;
    public final Provider<CoroutineDispatcher> mainScopeProvider;
    public final Provider<LifecycleProvider> paramsProvider;
    public final Provider<UidRequestActivitiesHandler> uidHandlerProvider;

    /**
     * Parameter order is LifecycleProvider, Context, InstalledAppsProvider,
     * UidRequestActivitiesHandler, AnalyticsApi, then the dispatchers for io, main and default.
     * create() and provideUidProviders keep the same order, and changing one without the others
     * would silently rewire dispatchers.
     */
    public UidProvidersFactory(Provider<LifecycleProvider> paramsProvider, Provider<Context> contextProvider, Provider<InstalledAppsProvider> installedAppsProvider, Provider<UidRequestActivitiesHandler> uidHandlerProvider, Provider<AnalyticsApi> analyticsProvider, Provider<CoroutineDispatcher> ioScopeProvider, Provider<CoroutineDispatcher> mainScopeProvider, Provider<CoroutineDispatcher> defaultScopeProvider) {
        this.paramsProvider = paramsProvider;
        this.contextProvider = contextProvider;
        this.installedAppsProvider = installedAppsProvider;
        this.uidHandlerProvider = uidHandlerProvider;
        this.analyticsProvider = analyticsProvider;
        this.ioScopeProvider = ioScopeProvider;
        this.mainScopeProvider = mainScopeProvider;
        this.defaultScopeProvider = defaultScopeProvider;
    }

    public static UidProvidersFactory create(Provider<LifecycleProvider> paramsProvider, Provider<Context> contextProvider, Provider<InstalledAppsProvider> installedAppsProvider, Provider<UidRequestActivitiesHandler> uidHandlerProvider, Provider<AnalyticsApi> analyticsProvider, Provider<CoroutineDispatcher> ioScopeProvider, Provider<CoroutineDispatcher> mainScopeProvider, Provider<CoroutineDispatcher> defaultScopeProvider) {
        return new UidProvidersFactory(paramsProvider, contextProvider, installedAppsProvider, uidHandlerProvider, analyticsProvider, ioScopeProvider, mainScopeProvider, defaultScopeProvider);
    }

    /**
     * A null array is rejected with a NullPointerException. An empty array with zero providers is
     * returned as is, because only null is checked, not the length.
     */
    public static UidProvider[] provideUidProviders(LifecycleProvider lifecycleProvider, Context context, InstalledAppsProvider installedAppsProvider, UidRequestActivitiesHandler uidRequestActivitiesHandler, AnalyticsApi analyticsApi, CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher, CoroutineDispatcher defaultDispatcher) {
        return Preconditions.checkNotNullFromProvides(UidProviderServices.createUidProviders(lifecycleProvider, context, installedAppsProvider, uidRequestActivitiesHandler, analyticsApi, ioDispatcher, mainDispatcher, defaultDispatcher));
    }

    @Override // javax.inject.Provider
    public UidProvider[] get() {
        // The eight get() calls run left to right. The sixth argument always comes from
        // ioScopeProvider and the eighth from defaultScopeProvider, matching ioDispatcher and
        // defaultDispatcher of provideUidProviders.
        return provideUidProviders(this.paramsProvider.get(), this.contextProvider.get(), this.installedAppsProvider.get(), this.uidHandlerProvider.get(), this.analyticsProvider.get(), this.ioScopeProvider.get(), this.mainScopeProvider.get(), this.defaultScopeProvider.get());
    }
}
