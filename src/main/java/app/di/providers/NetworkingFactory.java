package app.di.providers;

import com.ixtenix.felis.core.networking.RestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates RestApi from Retrofit through NetworkModule.createNetworkApi. Every get() resolves
 * Retrofit and builds a new RestApi, and nothing is kept between calls.
 */
public final class NetworkingFactory implements Factory<RestApi> {
    public final Provider<Retrofit> provider;

    public NetworkingFactory(Provider<Retrofit> provider) {
        this.provider = provider;
    }

    public static NetworkingFactory create(Provider<Retrofit> provider) {
        return new NetworkingFactory(provider);
    }

    public static RestApi provideNetworking(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.createNetworkApi(retrofit));
    }

    @Override // javax.inject.Provider
    public RestApi get() {
        return provideNetworking(this.provider.get());
    }
}
