/*
 * Builds PerformanceTrackerImpl objects for Dagger from five providers: analytics store, config,
 * environment info, JSON parser and coroutine scope. get() resolves them left to right and
 * forwards the values to newInstance, which calls the tracker constructor, so each call gives a
 * new tracker. The same five types appear in the same order in the constructor, create,
 * newInstance and get(). All five types differ, so a reordering in one place is caught by the
 * compiler.
 */
package com.ixtenix.felis.core.performance;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PerformanceTrackerImplFactory implements Factory<PerformanceTrackerImpl> {
    public final Provider<AnalyticsStore> analyticsProvider;

    public final Provider<Config> configProvider;

    public final Provider<EnvironmentInfo> infoProvider;

    public final Provider<JsonParser> parserProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public PerformanceTrackerImplFactory(Provider<AnalyticsStore> analyticsProvider,
            Provider<Config> configProvider, Provider<EnvironmentInfo> infoProvider,
            Provider<JsonParser> parserProvider, Provider<CoroutineScope> scopeProvider) {
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
        this.infoProvider = infoProvider;
        this.parserProvider = parserProvider;
        this.scopeProvider = scopeProvider;
    }

    public static PerformanceTrackerImplFactory create(Provider<AnalyticsStore> analyticsProvider,
            Provider<Config> configProvider, Provider<EnvironmentInfo> infoProvider,
            Provider<JsonParser> parserProvider, Provider<CoroutineScope> scopeProvider) {
        return new PerformanceTrackerImplFactory(analyticsProvider, configProvider, infoProvider, parserProvider, scopeProvider);
    }

    public static PerformanceTrackerImpl newInstance(AnalyticsStore analyticsStore, Config config, EnvironmentInfo environmentInfo, JsonParser jsonParser, CoroutineScope coroutineScope) {
        return new PerformanceTrackerImpl(analyticsStore, config, environmentInfo, jsonParser, coroutineScope);
    }

    @Override
    public PerformanceTrackerImpl get() {
        // If any provider throws, the later providers are not called and no tracker is built,
        // because the arguments are evaluated in order before the constructor runs.
        return newInstance(this.analyticsProvider.get(), this.configProvider.get(), this.infoProvider.get(), this.parserProvider.get(), this.scopeProvider.get());
    }
}
