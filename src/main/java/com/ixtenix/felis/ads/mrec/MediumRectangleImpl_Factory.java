/*
 * Supplies MediumRectangleImpl to Dagger by constructor injection. The factory keeps four
 * providers and, on each get(), reads a scope, a dispatcher, an AdsApi and an Activity from them
 * and passes them to the constructor. Nothing is cached here, so every get() yields a new instance
 * and queries each provider again.
 */
package com.ixtenix.felis.ads.mrec;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ads.AdsApi;

public final class MediumRectangleImpl_Factory implements Factory<MediumRectangleImpl> {
    public final Provider<Activity> activity;
    public final Provider<AdsApi> adSession;
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<CoroutineScope> scope;

    public MediumRectangleImpl_Factory(Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher, Provider<AdsApi> adSession, Provider<Activity> activity) {
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.adSession = adSession;
        this.activity = activity;
    }

    public static MediumRectangleImpl_Factory create(Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher, Provider<AdsApi> adSession, Provider<Activity> activity) {
        return new MediumRectangleImpl_Factory(scope, dispatcher, adSession, activity);
    }

    public static MediumRectangleImpl newInstance(CoroutineScope scope, CoroutineDispatcher dispatcher, AdsApi adSession, Activity activity) {
        return new MediumRectangleImpl(scope, dispatcher, adSession, activity);
    }

    @Override
    public MediumRectangleImpl get() {
        // The arguments follow the constructor's order of scope, dispatcher, adSession and
        // activity. Providers are called left to right, so the scope is resolved first, and a
        // throwing provider stops construction.
        return newInstance(this.scope.get(), this.dispatcher.get(), this.adSession.get(), this.activity.get());
    }
}
