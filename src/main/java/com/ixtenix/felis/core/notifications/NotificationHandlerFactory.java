package com.ixtenix.felis.core.notifications;

import android.content.Context;

import app.lifecycle.LifecycleProvider;

import com.ixtenix.felis.core.analytics.AnalyticsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies NotificationHandler instances. Each get() builds a new one from four providers and
 * keeps no reference to it.
 */
public final class NotificationHandlerFactory implements Factory<NotificationHandler> {
    public final Provider<Context> contextProvider;

    /**
     * Whatever the field name says, this provider yields a NotificationBuilder, which becomes the
     * second constructor argument.
     */
    public final Provider<NotificationBuilder> notificationSourceProvider;

    public final Provider<AnalyticsApi> analyticsProvider;

    /**
     * Yields a LifecycleProvider, passed as the handler's last argument.
     */
    public final Provider<LifecycleProvider> settingsProvider;

    public NotificationHandlerFactory(Provider<Context> provider,
            Provider<NotificationBuilder> provider2, Provider<AnalyticsApi> provider3,
            Provider<LifecycleProvider> provider4) {
        this.contextProvider = provider;
        this.notificationSourceProvider = provider2;
        this.analyticsProvider = provider3;
        this.settingsProvider = provider4;
    }

    public static NotificationHandlerFactory create(Provider<Context> provider,
            Provider<NotificationBuilder> provider2, Provider<AnalyticsApi> provider3,
            Provider<LifecycleProvider> provider4) {
        return new NotificationHandlerFactory(provider, provider2, provider3, provider4);
    }

    public static NotificationHandler newInstance(Context context, NotificationBuilder notificationBuilder, AnalyticsApi analyticsApi, LifecycleProvider lifecycleProvider) {
        return new NotificationHandler(context, notificationBuilder, analyticsApi, lifecycleProvider);
    }

    @Override
    public NotificationHandler get() {
        // Providers are queried in constructor order, starting with context.
        return newInstance(this.contextProvider.get(), this.notificationSourceProvider.get(), this.analyticsProvider.get(), this.settingsProvider.get());
    }
}
