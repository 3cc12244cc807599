package app.di.providers;

import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.analytics.AnalyticsDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds AnalyticsApi to the dispatcher itself, through AnalyticsServices.asAnalytics. Each get()
 * resolves the dispatcher provider again, since nothing is cached here.
 */
public final class AnalyticsFactory implements Factory<AnalyticsApi> {
    public final Provider<AnalyticsDispatcher> provider;

    public AnalyticsFactory(Provider<AnalyticsDispatcher> provider) {
        this.provider = provider;
    }

    public static AnalyticsFactory create(Provider<AnalyticsDispatcher> provider) {
        return new AnalyticsFactory(provider);
    }

    public static AnalyticsApi provideAnalytics(AnalyticsDispatcher analyticsDispatcher) {
        return Preconditions.checkNotNullFromProvides(AnalyticsServices.asAnalytics(analyticsDispatcher));
    }

    @Override // javax.inject.Provider
    public AnalyticsApi get() {
        return provideAnalytics(this.provider.get());
    }
}
