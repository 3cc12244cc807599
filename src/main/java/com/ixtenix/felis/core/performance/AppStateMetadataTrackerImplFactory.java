package com.ixtenix.felis.core.performance;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each get() returns a new AppStateMetadataTrackerImpl. The factory itself keeps only two
 * providers.
 */
public final class AppStateMetadataTrackerImplFactory implements Factory<AppStateMetadataTrackerImpl> {
    public final Provider<EnvironmentInfo> infoProvider;

    public final Provider<CoroutineScope> dispatcherProvider;

    public AppStateMetadataTrackerImplFactory(Provider<EnvironmentInfo> provider,
            Provider<CoroutineScope> provider2) {
        this.infoProvider = provider;
        this.dispatcherProvider = provider2;
    }

    public static AppStateMetadataTrackerImplFactory create(Provider<EnvironmentInfo> provider,
            Provider<CoroutineScope> provider2) {
        return new AppStateMetadataTrackerImplFactory(provider, provider2);
    }

    /**
     * The value from dispatcherProvider arrives here as coroutineScope. Binding is by position and
     * type, not by name.
     */
    public static AppStateMetadataTrackerImpl newInstance(EnvironmentInfo environmentInfo, CoroutineScope coroutineScope) {
        return new AppStateMetadataTrackerImpl(environmentInfo, coroutineScope);
    }

    @Override
    public AppStateMetadataTrackerImpl get() {
        return newInstance(this.infoProvider.get(), this.dispatcherProvider.get());
    }
}
