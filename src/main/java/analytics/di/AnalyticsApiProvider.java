/*
 * Dagger factory for the analytics events API, built from a Retrofit instance. Each get asks the
 * Retrofit provider again and passes the result to AnalyticsModule.createAnalyticsApi; nothing is
 * cached here.
 */
package analytics.di;

import com.ixtenix.felis.core.analytics.tracker.o7.O7EventsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AnalyticsApiProvider implements Factory<O7EventsApi> {
    public final Provider<Retrofit> retrofitProvider;

    public AnalyticsApiProvider(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static AnalyticsApiProvider create(Provider<Retrofit> retrofitProvider) {
        return new AnalyticsApiProvider(retrofitProvider);
    }

    public static O7EventsApi provideApi(Retrofit retrofit) {
        // A null from the module becomes a NullPointerException here, rather than a null API
        // handed on to the repository.
        return (O7EventsApi) Preconditions.checkNotNullFromProvides(AnalyticsModule.createAnalyticsApi(retrofit));
    }

    @Override
    public O7EventsApi get() {
        return provideApi(this.retrofitProvider.get());
    }
}
