package com.ixtenix.felis.core.installdetector;

import android.content.Context;

import app.lifecycle.ApplicationState;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class InstallDetectorFactory implements Factory<InstallDetector> {
    public final Provider contextProvider;
    public final Provider analyticsProvider;
    public final Provider appInfoProvider;
    public final Provider dispatcherProvider;

    /**
     * Arguments are stored by position. The third must yield the ApplicationState that get() casts
     * it to, so the create method and the graph must keep this order.
     */
    public InstallDetectorFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.contextProvider = provider;
        this.analyticsProvider = provider2;
        this.appInfoProvider = provider3;
        this.dispatcherProvider = provider4;
    }

    public static InstallDetectorFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new InstallDetectorFactory(provider, provider2, provider3, provider4);
    }

    public static InstallDetector newInstance(Context context, AnalyticsStore analyticsStore, ApplicationState applicationState, CoroutineDispatcher dispatcher) {
        return new InstallDetector(context, analyticsStore, applicationState, dispatcher);
    }

    @Override
    public InstallDetector get() {
        // All four dependencies are resolved eagerly, and a new detector is built on each call.
        // None of them is wrapped lazily.
        return newInstance((Context) this.contextProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (ApplicationState) this.appInfoProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
