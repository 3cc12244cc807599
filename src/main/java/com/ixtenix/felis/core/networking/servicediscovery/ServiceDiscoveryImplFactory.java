package com.ixtenix.felis.core.networking.servicediscovery;

import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.ApplicationState;

import javax.inject.Provider;

/**
 * Creates a new ServiceDiscoveryImpl from three providers on each get() call. No instance is
 * cached.
 */
public final class ServiceDiscoveryImplFactory implements dagger.internal.Factory<ServiceDiscoveryImpl> {
    public final Provider<Context> contextProvider;

    public final Provider<ApplicationState> settingsProvider;

    public final Provider<SharedPreferences> sharedPreferencesProvider;

    public ServiceDiscoveryImplFactory(Provider<Context> provider,
            Provider<ApplicationState> provider2, Provider<SharedPreferences> provider3) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.sharedPreferencesProvider = provider3;
    }

    public static ServiceDiscoveryImplFactory create(Provider<Context> provider,
            Provider<ApplicationState> provider2, Provider<SharedPreferences> provider3) {
        return new ServiceDiscoveryImplFactory(provider, provider2, provider3);
    }

    /**
     * SharedPreferences is taken as a lazy.Provider rather than as a ready value.
     */
    public static ServiceDiscoveryImpl newInstance(Context context, ApplicationState lifecycleProvider, dagger.Lazy<SharedPreferences> sharedPreferences) {
        return new ServiceDiscoveryImpl(context, lifecycleProvider, sharedPreferences);
    }

    @Override
    public ServiceDiscoveryImpl get() {
        // The SharedPreferences provider goes through c_2.b without get() being called here,
        // unlike context and settings.
        return newInstance(this.contextProvider.get(), this.settingsProvider.get(), dagger.internal.DoubleCheck.lazy(this.sharedPreferencesProvider));
    }
}
