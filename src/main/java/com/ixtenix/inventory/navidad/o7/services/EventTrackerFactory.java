/*
 * Builds AdEventDispatcher objects for Dagger from three providers: persistence, analytics and
 * realtime events. get() resolves each provider and hands the three values to newInstance, which
 * calls the constructor in that same order.
 */
package com.ixtenix.inventory.navidad.o7.services;

import com.ixtenix.felis.core.analytics.AnalyticsApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventTrackerFactory implements Factory<AdEventDispatcher> {

    /**
     * Supplies the PersistenceService passed as the first constructor argument.
     */
    public final Provider<PersistenceService> dependencyProvider;

    public final Provider<AnalyticsApi> analyticsProvider;

    public final Provider<RealtimeEventsService> realtimeEventsProvider;

    public EventTrackerFactory(Provider<PersistenceService> dependencyProvider,
            Provider<AnalyticsApi> analyticsProvider,
            Provider<RealtimeEventsService> realtimeEventsProvider) {
        this.dependencyProvider = dependencyProvider;
        this.analyticsProvider = analyticsProvider;
        this.realtimeEventsProvider = realtimeEventsProvider;
    }

    public static EventTrackerFactory newFactory(Provider<PersistenceService> dependencyProvider,
            Provider<AnalyticsApi> analyticsProvider,
            Provider<RealtimeEventsService> realtimeEventsProvider) {
        return new EventTrackerFactory(dependencyProvider, analyticsProvider, realtimeEventsProvider);
    }

    public static AdEventDispatcher newInstance(
            PersistenceService persistenceService, AnalyticsApi analytics,
            RealtimeEventsService realtimeEventService) {
        return new AdEventDispatcher(persistenceService, analytics, realtimeEventService);
    }

    @Override
    public AdEventDispatcher get() {
        // Each call resolves all three providers again and constructs a new AdEventDispatcher, so
        // the factory caches nothing itself; any sharing depends on what the providers return.
        return newInstance(dependencyProvider.get(), analyticsProvider.get(),
                realtimeEventsProvider.get());
    }

}
