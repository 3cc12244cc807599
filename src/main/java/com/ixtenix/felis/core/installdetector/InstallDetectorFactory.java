/*
 * A dependency-injection factory for InstallDetector. It keeps four raw providers: context,
 * analytics store, application state and dispatcher. Each get resolves all of them at once and
 * passes them to newInstance, which calls the constructor and also serves callers that already
 * hold built values. No instance is cached, so every get yields a new detector.
 */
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
    public final Provider applicationStateProvider;
    public final Provider dispatcherProvider;

    /**
     * Position matters: create and newInstance use this same order, and swapped raw providers
     * compile but fail at the casts in get.
     */
    public InstallDetectorFactory(Provider contextProvider, Provider analyticsProvider, Provider applicationStateProvider, Provider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static InstallDetectorFactory create(Provider contextProvider, Provider analyticsProvider, Provider applicationStateProvider, Provider dispatcherProvider) {
        return new InstallDetectorFactory(contextProvider, analyticsProvider, applicationStateProvider, dispatcherProvider);
    }

    public static InstallDetector newInstance(Context context, AnalyticsStore analyticsStore, ApplicationState applicationState, CoroutineDispatcher dispatcher) {
        return new InstallDetector(context, analyticsStore, applicationState, dispatcher);
    }

    /**
     * None of the four dependencies is lazy, so building a detector forces each provider to
     * resolve. A provider of the wrong type throws ClassCastException at its cast.
     */
    @Override
    public InstallDetector get() {
        return newInstance((Context) this.contextProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (ApplicationState) this.applicationStateProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
