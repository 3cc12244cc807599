package com.ixtenix.felis.core.notifications;

import android.content.Context;

import app.lifecycle.ApplicationState;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies NotificationHandler instances. Each get() builds a new one from four providers and
 * keeps no reference to it.
 */
public final class NotificationHandlerFactory implements Factory<NotificationLifecycleObserver> {
    public final Provider<Context> contextProvider;

    /**
     * Whatever the field name says, this provider yields a NotificationBuilder, which becomes the
     * second constructor argument.
     */
    public final Provider<NotificationBuilder> notificationSourceProvider;

    public final Provider<AnalyticsStore> analyticsProvider;

    /**
     * Yields a LifecycleProvider, passed as the handler's last argument.
     */
    public final Provider<ApplicationState> settingsProvider;

    public NotificationHandlerFactory(Provider<Context> provider,
            Provider<NotificationBuilder> provider2, Provider<AnalyticsStore> provider3,
            Provider<ApplicationState> provider4) {
        this.contextProvider = provider;
        this.notificationSourceProvider = provider2;
        this.analyticsProvider = provider3;
        this.settingsProvider = provider4;
    }

    public static NotificationHandlerFactory create(Provider<Context> provider,
            Provider<NotificationBuilder> provider2, Provider<AnalyticsStore> provider3,
            Provider<ApplicationState> provider4) {
        return new NotificationHandlerFactory(provider, provider2, provider3, provider4);
    }

    public static NotificationLifecycleObserver newInstance(Context context, NotificationBuilder notificationBuilder, AnalyticsStore analytics, ApplicationState applicationState) {
        return new NotificationLifecycleObserver(context, notificationBuilder, analytics, applicationState);
    }

    @Override
    public NotificationLifecycleObserver get() {
        // Providers are queried in constructor order, starting with context.
        return newInstance(this.contextProvider.get(), this.notificationSourceProvider.get(), this.analyticsProvider.get(), this.settingsProvider.get());
    }
}
