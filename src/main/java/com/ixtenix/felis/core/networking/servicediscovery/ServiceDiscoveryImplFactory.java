/*
 * Supplies ServiceDiscoveryImpl objects for Dagger. The factory stores three providers, and each
 * get() builds a new instance through newInstance, which calls the ServiceDiscoveryImpl
 * constructor directly. Context and application state are resolved at get() time. The preferences
 * reach the new object as a deferred handle, so creating the object does not itself trigger the
 * preferences provider.
 */
package com.ixtenix.felis.core.networking.servicediscovery;

import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.ApplicationState;

import javax.inject.Provider;

public final class ServiceDiscoveryImplFactory implements dagger.internal.Factory<ServiceDiscoveryImpl> {
    public final Provider<Context> contextProvider;

    public final Provider<ApplicationState> applicationStateProvider;

    /**
     * This factory never calls this provider itself. get() hands it to DoubleCheck.lazy, which
     * calls it at most once, on the first Lazy.get(), and afterwards returns that same value, also
     * across threads.
     */
    public final Provider<SharedPreferences> sharedPreferencesProvider;

    public ServiceDiscoveryImplFactory(Provider<Context> contextProvider,
            Provider<ApplicationState> applicationStateProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static ServiceDiscoveryImplFactory create(Provider<Context> contextProvider,
            Provider<ApplicationState> applicationStateProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ServiceDiscoveryImplFactory(contextProvider, applicationStateProvider, sharedPreferencesProvider);
    }

    /**
     * SharedPreferences is taken as a dagger.Lazy rather than as a ready value.
     */
    public static ServiceDiscoveryImpl newInstance(Context context, ApplicationState applicationState, dagger.Lazy<SharedPreferences> sharedPreferences) {
        return new ServiceDiscoveryImpl(context, applicationState, sharedPreferences);
    }

    @Override
    public ServiceDiscoveryImpl get() {
        // The SharedPreferences provider goes through DoubleCheck.lazy without get() being called
        // here, unlike context and application state.
        return newInstance(this.contextProvider.get(), this.applicationStateProvider.get(), dagger.internal.DoubleCheck.lazy(this.sharedPreferencesProvider));
    }
}
