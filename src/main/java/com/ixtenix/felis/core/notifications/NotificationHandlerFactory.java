/*
 * Builds NotificationLifecycleObserver objects for Dagger from four providers: context, a
 * NotificationBuilder, an AnalyticsStore and the application state. Each get() asks every provider
 * for a value and hands the four to newInstance, which calls the observer's constructor, so each
 * call makes a new observer. create mirrors the constructor, and newInstance serves callers that
 * already hold the dependencies.
 */
package com.ixtenix.felis.core.notifications;

import android.content.Context;

import app.lifecycle.ApplicationState;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationHandlerFactory implements Factory<NotificationLifecycleObserver> {
    public final Provider<Context> contextProvider;

    /**
     * Its type is NotificationBuilder, the same type that NotificationSourceFactory produces.
     */
    public final Provider<NotificationBuilder> notificationBuilderProvider;

    public final Provider<AnalyticsStore> analyticsProvider;

    public final Provider<ApplicationState> applicationStateProvider;

    public NotificationHandlerFactory(Provider<Context> contextProvider,
            Provider<NotificationBuilder> notificationBuilderProvider, Provider<AnalyticsStore> analyticsProvider,
            Provider<ApplicationState> applicationStateProvider) {
        this.contextProvider = contextProvider;
        this.notificationBuilderProvider = notificationBuilderProvider;
        this.analyticsProvider = analyticsProvider;
        this.applicationStateProvider = applicationStateProvider;
    }

    public static NotificationHandlerFactory create(Provider<Context> contextProvider,
            Provider<NotificationBuilder> notificationBuilderProvider, Provider<AnalyticsStore> analyticsProvider,
            Provider<ApplicationState> applicationStateProvider) {
        return new NotificationHandlerFactory(contextProvider, notificationBuilderProvider, analyticsProvider, applicationStateProvider);
    }

    public static NotificationLifecycleObserver newInstance(Context context, NotificationBuilder notificationBuilder, AnalyticsStore analytics, ApplicationState applicationState) {
        return new NotificationLifecycleObserver(context, notificationBuilder, analytics, applicationState);
    }

    @Override
    public NotificationLifecycleObserver get() {
        // The argument order here must match newInstance's parameter order. All four types differ,
        // so a mismatch fails to compile instead of passing the wrong dependency.
        return newInstance(this.contextProvider.get(), this.notificationBuilderProvider.get(), this.analyticsProvider.get(), this.applicationStateProvider.get());
    }
}
