package com.ixtenix.felis.core.performance;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new PerformanceTrackerImpl on each get(). Nothing is cached, so callers that need one
 * shared tracker must keep it themselves.
 */
public final class PerformanceTrackerImplFactory implements Factory<PerformanceTrackerImpl> {
    public final Provider<AnalyticsStore> analyticsProvider;

    public final Provider<Config> configProvider;

    public final Provider<EnvironmentInfo> infoProvider;

    public final Provider<JsonParser> parserProvider;

    public final Provider<CoroutineScope> dispatcherProvider;

    /**
     * Keep this argument order in step with create(), newInstance() and get().
     */
    public PerformanceTrackerImplFactory(Provider<AnalyticsStore> provider,
            Provider<Config> provider2, Provider<EnvironmentInfo> provider3,
            Provider<JsonParser> provider4, Provider<CoroutineScope> provider5) {
        this.analyticsProvider = provider;
        this.configProvider = provider2;
        this.infoProvider = provider3;
        this.parserProvider = provider4;
        this.dispatcherProvider = provider5;
    }

    public static PerformanceTrackerImplFactory create(Provider<AnalyticsStore> provider,
            Provider<Config> provider2, Provider<EnvironmentInfo> provider3,
            Provider<JsonParser> provider4, Provider<CoroutineScope> provider5) {
        return new PerformanceTrackerImplFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * The CoroutineScope value from dispatcherProvider is passed last, under the name coroutineScope.
     */
    public static PerformanceTrackerImpl newInstance(AnalyticsStore analyticsStore, Config config, EnvironmentInfo environmentInfo, JsonParser jsonParser, CoroutineScope coroutineScope) {
        return new PerformanceTrackerImpl(analyticsStore, config, environmentInfo, jsonParser, coroutineScope);
    }

    @Override
    public PerformanceTrackerImpl get() {
        // Providers are queried left to right, starting with analytics.
        return newInstance(this.analyticsProvider.get(), this.configProvider.get(), this.infoProvider.get(), this.parserProvider.get(), this.dispatcherProvider.get());
    }
}
