/*
 * Combines the injected OkHttpClient and Moshi into a Retrofit through
 * NetworkModule.Companion.createRetrofit. Both providers are resolved on every get(), the client
 * first and Moshi second, and nothing is kept between calls.
 */
package app.di.providers;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<Moshi> moshiProvider;

    public RetrofitFactory(Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    public static RetrofitFactory create(Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
        return new RetrofitFactory(clientProvider, moshiProvider);
    }

    /**
     * A null Retrofit from createRetrofit throws a NullPointerException here.
     */
    public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.createRetrofit(okHttpClient, moshi));
    }

    @Override // javax.inject.Provider
    public Retrofit get() {
        return provideRetrofit(this.clientProvider.get(), this.moshiProvider.get());
    }
}
