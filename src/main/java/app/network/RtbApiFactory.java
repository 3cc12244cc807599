/*
 * Supplies the RtbApi that RtbApiModule.createRtbApi builds from the provider's Retrofit on each
 * get(). A null API makes the provides check throw NullPointerException.
 */
package app.network;

import com.ixtenix.felis.core.rtb.api.RtbApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RtbApiFactory implements Factory {
	public final Provider retrofitProvider;

	public RtbApiFactory(Provider retrofitProvider) {
		this.retrofitProvider = retrofitProvider;
	}

	public static RtbApiFactory create(Provider retrofitProvider) {
		return new RtbApiFactory(retrofitProvider);
	}

	public static RtbApi provideRtbApi(Retrofit retrofit) {
		return Preconditions.checkNotNullFromProvides(RtbApiModule.createRtbApi(retrofit));
	}

	@Override
	public RtbApi get() {
		return provideRtbApi((Retrofit) this.retrofitProvider.get());
	}
}
