/*
 * Builds the list of ExternalAnalyticsTracker instances by handing the injected Context to
 * AnalyticsServices.loadExternalTrackers. Nothing is stored, so every get() resolves the Context
 * and runs a separate call to the loader.
 */
package app.di.providers;

import android.content.Context;

import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExternalTrackersFactory implements Factory<List<ExternalAnalyticsTracker>> {
    public final Provider<Context> provider;

    public ExternalTrackersFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    public static ExternalTrackersFactory create(Provider<Context> provider) {
        return new ExternalTrackersFactory(provider);
    }

    /**
     * Only a null list is rejected here. An empty list passes through as a valid result with no
     * trackers.
     */
    public static List<ExternalAnalyticsTracker> provideExternalTrackers(Context context) {
        return Preconditions.checkNotNullFromProvides(AnalyticsServices.loadExternalTrackers(context));
    }

    @Override // javax.inject.Provider
    public List<ExternalAnalyticsTracker> get() {
        return provideExternalTrackers(this.provider.get());
    }
}
