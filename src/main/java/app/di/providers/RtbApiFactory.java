/*
 * Builds an RtbService from the injected Retrofit through RtbModule.createRtbApi. It resolves
 * Retrofit again on every get() and stores no result.
 */
package app.di.providers;

import com.ixtenix.felis.core.rtb.api.RtbService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RtbApiFactory implements Factory<RtbService> {
    public final Provider<Retrofit> retrofitProvider;

    public RtbApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static RtbApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new RtbApiFactory(retrofitProvider);
    }

    /**
     * checkNotNullFromProvides returns a non-null RtbService, or throws a NullPointerException
     * when createRtbApi returns null.
     */
    public static RtbService provideRtbApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(RtbModule.createRtbApi(retrofit));
    }

    @Override // javax.inject.Provider
    public RtbService get() {
        return provideRtbApi(this.retrofitProvider.get());
    }
}
