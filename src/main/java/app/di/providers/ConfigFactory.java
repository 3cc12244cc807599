/*
 * Builds a RemoteConfigService from the injected Retrofit instance through
 * ConfigModule.createConfigApi. get() asks the Retrofit provider on every call and keeps no
 * reference to the result.
 */
package app.di.providers;

import com.ixtenix.felis.core.config.RemoteConfigService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigFactory implements Factory<RemoteConfigService> {
    public final Provider<Retrofit> provider;

    public ConfigFactory(Provider<Retrofit> provider) {
        this.provider = provider;
    }

    public static ConfigFactory create(Provider<Retrofit> provider) {
        return new ConfigFactory(provider);
    }

    /**
     * A null from ConfigModule.createConfigApi becomes a NullPointerException here instead of
     * being passed on to the caller.
     */
    public static RemoteConfigService provideConfig(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ConfigModule.createConfigApi(retrofit));
    }

    @Override // javax.inject.Provider
    public RemoteConfigService get() {
        return provideConfig(this.provider.get());
    }
}
