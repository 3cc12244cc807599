/*
 * Supplies TalbeVioImpl to Dagger by member injection rather than constructor injection. get()
 * creates the object through newInstance() and then passes one value from each of the ten
 * providers to static setters on FullScreenAdsMembersInjector. The factory holds only providers,
 * so each get() yields a separate instance with freshly requested dependencies.
 */
package com.ixtenix.felis.ads.talbevio;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.ads.FullScreenAdsMembersInjector;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.ExtendedAppInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ads.AdsApi;

/**
 * TalbeVioImpl has a no-argument constructor. Its ten dependencies are set afterwards through
 * FullScreenAdsMembersInjector setters, so an instance is only fully wired once get() returns.
 */
public final class TalbeVioImpl_Factory implements Factory<TalbeVioImpl> {
    public final Provider<Activity> activity;
    public final Provider<ExtendedAppInfo> appInfo;
    public final Provider<AdsApi> adSession;
    public final Provider<ConnectivityObserver> connectivity;
    public final Provider<Config> config;
    public final Provider<Lifecycle> lifecycle;
    public final Provider<Session> session;
    public final Provider<CoroutineScope> backgroundScope;
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<CoroutineScope> scope;

    /**
     * create() and the setter sequence in get() both follow this parameter order, not the order in
     * which the fields are declared.
     */
    public TalbeVioImpl_Factory(Provider<Activity> activity, Provider<Config> config, Provider<ExtendedAppInfo> appInfo, Provider<CoroutineScope> scope, Provider<CoroutineScope> backgroundScope, Provider<CoroutineDispatcher> dispatcher, Provider<Lifecycle> lifecycle, Provider<Session> session, Provider<ConnectivityObserver> connectivity, Provider<AdsApi> adSession) {
        this.activity = activity;
        this.config = config;
        this.appInfo = appInfo;
        this.scope = scope;
        this.backgroundScope = backgroundScope;
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.session = session;
        this.connectivity = connectivity;
        this.adSession = adSession;
    }

    public static TalbeVioImpl_Factory create(Provider<Activity> activity, Provider<Config> config, Provider<ExtendedAppInfo> appInfo, Provider<CoroutineScope> scope, Provider<CoroutineScope> backgroundScope, Provider<CoroutineDispatcher> dispatcher, Provider<Lifecycle> lifecycle, Provider<Session> session, Provider<ConnectivityObserver> connectivity, Provider<AdsApi> adSession) {
        return new TalbeVioImpl_Factory(activity, config, appInfo, scope, backgroundScope, dispatcher, lifecycle, session, connectivity, adSession);
    }

    /**
     * This returns a bare instance with none of the ten dependencies set. A caller that uses this
     * instead of get() must run the FullScreenAdsMembersInjector setters itself before the object
     * is used.
     */
    public static TalbeVioImpl newInstance() {
        return new TalbeVioImpl();
    }

    @Override
    public TalbeVioImpl get() {
        // Each call to get() creates a new TalbeVioImpl and queries every provider once, in the
        // order of the setter calls below.
        TalbeVioImpl instance = newInstance();
        // Each setter needs the instance that already exists, so construction has to come first.
        // If a provider throws partway through the sequence, the partly wired instance is dropped,
        // because it is returned only after the tenth setter.
        FullScreenAdsMembersInjector.setActivity(instance, this.activity.get());
        FullScreenAdsMembersInjector.setConfig(instance, this.config.get());
        FullScreenAdsMembersInjector.setAppInfo(instance, this.appInfo.get());
        FullScreenAdsMembersInjector.setIoDispatcher(instance, this.scope.get());
        FullScreenAdsMembersInjector.setMainDispatcher(instance, this.backgroundScope.get());
        FullScreenAdsMembersInjector.setScope(instance, this.dispatcher.get());
        FullScreenAdsMembersInjector.setLifecycle(instance, this.lifecycle.get());
        FullScreenAdsMembersInjector.setSession(instance, this.session.get());
        FullScreenAdsMembersInjector.setConnectivityObserver(instance, this.connectivity.get());
        // This is the last dependency set, and only after it does get() hand the instance out.
        FullScreenAdsMembersInjector.setTracker(instance, this.adSession.get());
        return instance;
    }
}
