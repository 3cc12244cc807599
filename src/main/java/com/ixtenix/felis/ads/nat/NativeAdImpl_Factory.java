package com.ixtenix.felis.ads.nat;

import android.app.Activity;

import dagger.internal.Factory;

import inject.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

import ads.AdsApi;

/**
 * Builds a new NativeAdImpl on every get(), reading scope, dispatcher, AdsApi and Activity from
 * their providers at that moment.
 */
public final class NativeAdImpl_Factory implements Factory<NativeAdImpl> {
    public final Provider<Activity> activity;
    public final Provider<AdsApi> adSession;
    public final Provider<e0_2> dispatcher;
    public final Provider<i0_2> scope;

    public NativeAdImpl_Factory(Provider<i0_2> scope, Provider<e0_2> dispatcher, Provider<AdsApi> adSession, Provider<Activity> activity) {
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.adSession = adSession;
        this.activity = activity;
    }

    public static NativeAdImpl_Factory create(Provider<i0_2> scope, Provider<e0_2> dispatcher, Provider<AdsApi> adSession, Provider<Activity> activity) {
        return new NativeAdImpl_Factory(scope, dispatcher, adSession, activity);
    }

    public static NativeAdImpl newInstance(i0_2 scope, e0_2 dispatcher, AdsApi adSession, Activity activity) {
        return new NativeAdImpl(scope, dispatcher, adSession, activity);
    }

    @Override
    public NativeAdImpl get() {
        // The order is scope, dispatcher, adSession, activity, as in the NativeAdImpl constructor.
        return newInstance(this.scope.get(), this.dispatcher.get(), this.adSession.get(), this.activity.get());
    }
}
