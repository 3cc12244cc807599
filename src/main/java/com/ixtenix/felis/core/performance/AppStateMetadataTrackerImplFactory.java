/*
 * Builds AppStateMetadataTrackerImpl objects for Dagger from an EnvironmentInfo provider and a
 * CoroutineScope provider. Each get() resolves both, info first, and passes them to newInstance,
 * which calls the tracker's constructor, so every call yields a separate tracker. create and
 * newInstance give the usual factory and direct-construction entry points.
 */
package com.ixtenix.felis.core.performance;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AppStateMetadataTrackerImplFactory implements Factory<AppStateMetadataTrackerImpl> {
    public final Provider<EnvironmentInfo> infoProvider;

    /**
     * Each tracker receives whatever scope this provider returns at the time of its get() call.
     */
    public final Provider<CoroutineScope> scopeProvider;

    public AppStateMetadataTrackerImplFactory(Provider<EnvironmentInfo> infoProvider,
            Provider<CoroutineScope> scopeProvider) {
        this.infoProvider = infoProvider;
        this.scopeProvider = scopeProvider;
    }

    public static AppStateMetadataTrackerImplFactory create(Provider<EnvironmentInfo> infoProvider,
            Provider<CoroutineScope> scopeProvider) {
        return new AppStateMetadataTrackerImplFactory(infoProvider, scopeProvider);
    }

    public static AppStateMetadataTrackerImpl newInstance(EnvironmentInfo environmentInfo, CoroutineScope coroutineScope) {
        return new AppStateMetadataTrackerImpl(environmentInfo, coroutineScope);
    }

    @Override
    public AppStateMetadataTrackerImpl get() {
        return newInstance(this.infoProvider.get(), this.scopeProvider.get());
    }
}
