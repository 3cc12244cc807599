package com.ixtenix.engine.notifications;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.notifications.local.LocalNotifications;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Creates a new NotificationBindingImpl on each get(); nothing is cached between calls.
 */
public final class NotificationBindingFactory implements Factory {
    public final Provider activityProvider;
    public final Provider analyticsProvider;
    public final Provider notificationsProvider;
    public final Provider schedulerProvider;

    /**
     * Providers are taken positionally as activity, analytics, local notifications, scheduler.
     * This matches the order that newInstance and get() use.
     */
    public NotificationBindingFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.activityProvider = provider;
        this.analyticsProvider = provider2;
        this.notificationsProvider = provider3;
        this.schedulerProvider = provider4;
    }

    public static NotificationBindingFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new NotificationBindingFactory(provider, provider2, provider3, provider4);
    }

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
