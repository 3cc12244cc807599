/*
 * Supplies an ExternalApi from NetworkModule.providers.provideNetworking, built from the Retrofit
 * instance the provider returns on each get(). A null API throws NullPointerException through
 * Dagger's provides check.
 */
package app.network;

import com.ixtenix.felis.core.networking.ExternalApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkingFactory implements Factory {
	public final Provider retrofitProvider;

	public NetworkingFactory(Provider retrofitProvider) {
		this.retrofitProvider = retrofitProvider;
	}

	public static NetworkingFactory create(Provider retrofitProvider) {
		return new NetworkingFactory(retrofitProvider);
	}

	public static ExternalApi provideNetworking(Retrofit retrofit) {
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideNetworking(retrofit));
	}

	@Override
	public ExternalApi get() {
		return provideNetworking((Retrofit) this.retrofitProvider.get());
	}
}
