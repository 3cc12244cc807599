/*
 * Supplies the RemoteConfigApi that ConfigApi.createConfigService builds from the Retrofit
 * instance the provider returns. Nothing is cached, so every get() asks the provider for Retrofit
 * and builds the service again. A null service throws NullPointerException.
 */
package app.network;

import com.ixtenix.felis.core.config.RemoteConfigApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigFactory implements Factory {
	public final Provider retrofitProvider;

	public ConfigFactory(Provider retrofitProvider) {
		this.retrofitProvider = retrofitProvider;
	}

	public static ConfigFactory create(Provider retrofitProvider) {
		return new ConfigFactory(retrofitProvider);
	}

	public static RemoteConfigApi provideConfig(Retrofit retrofit) {
		return Preconditions.checkNotNullFromProvides(ConfigApi.createConfigService(retrofit));
	}

	@Override
	public RemoteConfigApi get() {
		return provideConfig((Retrofit) this.retrofitProvider.get());
	}
}
