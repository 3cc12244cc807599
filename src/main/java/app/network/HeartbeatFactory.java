/*
 * Creates the heartbeat API service on each get() from the Retrofit instance the provider
 * supplies, by calling createHeartbeatService on the package's own HeartbeatApi.Factory.
 */
package app.network;

import com.ixtenix.felis.core.heartbeat.HeartbeatApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HeartbeatFactory implements Factory {
	public final Provider retrofitProvider;

	public HeartbeatFactory(Provider retrofitProvider) {
		this.retrofitProvider = retrofitProvider;
	}

	public static HeartbeatFactory create(Provider retrofitProvider) {
		return new HeartbeatFactory(retrofitProvider);
	}

	/**
	 * The simple name HeartbeatApi refers to the imported library type. The package's own
	 * app.network.HeartbeatApi, whose nested Factory builds the service, must therefore be written
	 * in full.
	 */
	public static com.ixtenix.felis.core.heartbeat.HeartbeatApi provideHeartbeat(Retrofit retrofit) {
		// A null service from createHeartbeatService ends in NullPointerException.
		return Preconditions.checkNotNullFromProvides(app.network.HeartbeatApi.Factory.createHeartbeatService(retrofit));
	}

	@Override
	public com.ixtenix.felis.core.heartbeat.HeartbeatApi get() {
		return provideHeartbeat((Retrofit) this.retrofitProvider.get());
	}
}
