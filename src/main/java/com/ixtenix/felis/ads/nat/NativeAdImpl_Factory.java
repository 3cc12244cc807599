/*
 * Supplies NativeAdImpl to Dagger by constructor injection. The factory stores providers for a
 * scope, a dispatcher, an AdsApi and an Activity, and on each get() reads one value from each and
 * builds a fresh NativeAdImpl. No instance or value is kept between calls.
 */
package com.ixtenix.felis.ads.nat;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ads.AdsApi;

public final class NativeAdImpl_Factory implements Factory<NativeAdImpl> {
    public final Provider<Activity> activity;
    public final Provider<AdsApi> adSession;
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<CoroutineScope> scope;

    public NativeAdImpl_Factory(Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher, Provider<AdsApi> adSession, Provider<Activity> activity) {
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.adSession = adSession;
        this.activity = activity;
    }

    public static NativeAdImpl_Factory create(Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher, Provider<AdsApi> adSession, Provider<Activity> activity) {
        return new NativeAdImpl_Factory(scope, dispatcher, adSession, activity);
    }

    public static NativeAdImpl newInstance(CoroutineScope scope, CoroutineDispatcher dispatcher, AdsApi adSession, Activity activity) {
        return new NativeAdImpl(scope, dispatcher, adSession, activity);
    }

    @Override
    public NativeAdImpl get() {
        // The providers are queried in the constructor's parameter order, scope first. If any of
        // them throws, get() fails before a NativeAdImpl exists.
        return newInstance(this.scope.get(), this.dispatcher.get(), this.adSession.get(), this.activity.get());
    }
}
