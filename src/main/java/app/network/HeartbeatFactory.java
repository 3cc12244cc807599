package app.network;

import com.ixtenix.felis.core.heartbeat.HeartbeatService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory that obtains HeartbeatService from HeartbeatApi.factory with the provided
 * Retrofit on every get().
 */
public final class HeartbeatFactory implements Factory {
	public final Provider provider;

	public HeartbeatFactory(Provider provider) {
		this.provider = provider;
	}

	public static HeartbeatFactory create(Provider provider) {
		return new HeartbeatFactory(provider);
	}

	public static HeartbeatService provideHeartbeat(Retrofit retrofit) {
		// A null service from provideHeartbeat ends in NullPointerException.
		return (HeartbeatService) Preconditions.checkNotNullFromProvides(HeartbeatApi.factory.provideHeartbeat(retrofit));
	}

	@Override
	public HeartbeatService get() {
		return provideHeartbeat((Retrofit) this.provider.get());
	}
}
