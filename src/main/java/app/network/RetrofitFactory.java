/*
 * Builds Retrofit through NetworkModule.providers.provideRetrofit from an OkHttpClient and a Moshi
 * instance, each read from its own provider on every get(). A null result throws
 * NullPointerException.
 */
package app.network;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RetrofitFactory implements Factory {
	public final Provider clientProvider;
	public final Provider moshiProvider;

	/**
	 * The client provider comes first and the Moshi provider second. Both are raw, so a swapped
	 * pair compiles and fails only at the casts in get().
	 */
	public RetrofitFactory(Provider clientProvider, Provider moshiProvider) {
		this.clientProvider = clientProvider;
		this.moshiProvider = moshiProvider;
	}

	public static RetrofitFactory create(Provider clientProvider, Provider moshiProvider) {
		return new RetrofitFactory(clientProvider, moshiProvider);
	}

	public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideRetrofit(okHttpClient, moshi));
	}

	@Override
	public Retrofit get() {
		return provideRetrofit((OkHttpClient) clientProvider.get(), (Moshi) moshiProvider.get());
	}
}
