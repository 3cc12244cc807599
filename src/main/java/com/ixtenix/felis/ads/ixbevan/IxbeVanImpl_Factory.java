package com.ixtenix.felis.ads.ixbevan;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ads.AdsApi;

/**
 * Builds a new IxbeVanImpl on each get(). Scope, AdsApi and Activity are read from their
 * providers only at that moment, not when the factory is created.
 */
public final class IxbeVanImpl_Factory implements Factory<IxbeVanImpl> {
    public final Provider<Activity> activity;
    public final Provider<AdsApi> adSession;
    public final Provider<CoroutineScope> scope;

    public IxbeVanImpl_Factory(Provider<CoroutineScope> scope, Provider<AdsApi> adSession, Provider<Activity> activity) {
        this.scope = scope;
        this.adSession = adSession;
        this.activity = activity;
    }

    public static IxbeVanImpl_Factory create(Provider<CoroutineScope> scope, Provider<AdsApi> adSession, Provider<Activity> activity) {
        return new IxbeVanImpl_Factory(scope, adSession, activity);
    }

    public static IxbeVanImpl newInstance(CoroutineScope scope, AdsApi adSession, Activity activity) {
        return new IxbeVanImpl(scope, adSession, activity);
    }

    @Override
    public IxbeVanImpl get() {
        // The order matches the IxbeVanImpl constructor: scope, adSession, activity.
        return newInstance(this.scope.get(), this.adSession.get(), this.activity.get());
    }
}
