/*
 * Dagger factory that builds a NotificationBindingImpl from an activity, an analytics store, local
 * notifications and a coroutine scope. The providers are stored untouched at construction and
 * resolved in get once per call. Every get therefore returns a new binding built from whatever
 * each provider returns at that moment.
 */
package com.ixtenix.engine.notifications;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.notifications.local.LocalNotifications;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationBindingFactory implements Factory {
    public final Provider activityProvider;
    public final Provider analyticsProvider;
    public final Provider notificationsProvider;
    public final Provider schedulerProvider;

    /**
     * The parameter order here matches newInstance. All four are raw Provider values, so swapping
     * two still compiles and only fails at get's casts.
     */
    public NotificationBindingFactory(Provider activityProvider, Provider analyticsProvider, Provider notificationsProvider, Provider schedulerProvider) {
        this.activityProvider = activityProvider;
        this.analyticsProvider = analyticsProvider;
        this.notificationsProvider = notificationsProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static NotificationBindingFactory create(Provider activityProvider, Provider analyticsProvider, Provider notificationsProvider, Provider schedulerProvider) {
        return new NotificationBindingFactory(activityProvider, analyticsProvider, notificationsProvider, schedulerProvider);
    }

    /**
     * Direct construction path for callers that already hold the four values, with no provider
     * involved.
     */
    public static NotificationBindingImpl newInstance(FragmentActivity fragmentActivity, AnalyticsStore analyticsStore, LocalNotifications localNotifications, CoroutineScope scope) {
        return new NotificationBindingImpl(fragmentActivity, analyticsStore, localNotifications, scope);
    }

    @Override
    public NotificationBindingImpl get() {
        // The scheduler provider's value is passed as the CoroutineScope scope, and any other type fails the
        // cast here.
        return newInstance((FragmentActivity) this.activityProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (LocalNotifications) this.notificationsProvider.get(), (CoroutineScope) this.schedulerProvider.get());
    }
}
