/*
 * Turns the Retrofit instance from its provider into an AppUsersApi by calling createService on
 * the factory held by ServiceLocator.Companion.
 */
package app.userstate;

import app.network.AppUsersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<AppUsersApi> {
    public final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(retrofitProvider);
    }

    @Override
    public AppUsersApi get() {
        // The Retrofit provider is queried on each get() and a new service is created each time; a
        // null service fails with an exception.
        return provideApiService(this.retrofitProvider.get());
    }

    public static AppUsersApi provideApiService(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.Companion.getFactory().createService(retrofit));
    }
}
