package app.fullscreen;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import app.ads4.AdInventory;

import com.ixtenix.felis.ads.FullScreenAdsInjector;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo2;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a IxbeNiaFullScreenAds in two steps: it constructs the object empty, then sets each
 * dependency through FullScreenAdsInjector instead of a constructor.
 */
public final class FullScreenAdsFactory implements Factory<IxbeNiaFullScreenAds> {

    public final Provider<Activity> activityProvider;

    public final Provider<Config> configProvider;

    public final Provider<AppInfo2> appInfoProvider;

    public final Provider<CoroutineScope> ioDispatcherProvider;

    public final Provider<CoroutineScope> mainDispatcherProvider;

    public final Provider<CoroutineDispatcher> coroutineScopeProvider;

    public final Provider<Lifecycle> lifecycleProvider;

    public final Provider<Session> sessionProvider;

    public final Provider<ConnectivityObserver> connectivityObserverProvider;

    public final Provider<AdInventory> adInventoryProvider;

    /**
     * Only the providers are stored here. Nothing is resolved until get() runs.
     */
    public FullScreenAdsFactory(Provider<Activity> activity, Provider<Config> config, Provider<AppInfo2> appInfo, Provider<CoroutineScope> ioDispatcher, Provider<CoroutineScope> mainDispatcher, Provider<CoroutineDispatcher> coroutineScope, Provider<Lifecycle> lifecycle, Provider<Session> session, Provider<ConnectivityObserver> connectivityObserver, Provider<AdInventory> adInventory) {
        this.activityProvider = activity;
        this.configProvider = config;
        this.appInfoProvider = appInfo;
        this.ioDispatcherProvider = ioDispatcher;
        this.mainDispatcherProvider = mainDispatcher;
        this.coroutineScopeProvider = coroutineScope;
        this.lifecycleProvider = lifecycle;
        this.sessionProvider = session;
        this.connectivityObserverProvider = connectivityObserver;
        this.adInventoryProvider = adInventory;
    }

    public static FullScreenAdsFactory create(Provider<Activity> activity, Provider<Config> config, Provider<AppInfo2> appInfo, Provider<CoroutineScope> ioDispatcher, Provider<CoroutineScope> mainDispatcher, Provider<CoroutineDispatcher> coroutineScope, Provider<Lifecycle> lifecycle, Provider<Session> session, Provider<ConnectivityObserver> connectivityObserver, Provider<AdInventory> adInventory) {
        return new FullScreenAdsFactory(activity, config, appInfo, ioDispatcher, mainDispatcher, coroutineScope, lifecycle, session, connectivityObserver, adInventory);
    }

    /**
     * Returns a fresh instance with no dependencies set. It is not ready until every inject call
     * in get() has run on it.
     */
    public static IxbeNiaFullScreenAds newBuilder() {
        return new IxbeNiaFullScreenAds();
    }

    @Override
    public IxbeNiaFullScreenAds get() {
        IxbeNiaFullScreenAds objs = FullScreenAdsFactory.newBuilder();
        FullScreenAdsInjector.injectActivity(objs, this.activityProvider.get());
        FullScreenAdsInjector.injectConfig(objs, this.configProvider.get());
        FullScreenAdsInjector.injectAppInfo(objs, this.appInfoProvider.get());
        // Both dispatchers have the type CoroutineScope, so swapping the io and main slots would still
        // compile but inject them the wrong way round.
        FullScreenAdsInjector.injectDefaultScope(objs, this.ioDispatcherProvider.get());
        FullScreenAdsInjector.injectMainScope(objs, this.mainDispatcherProvider.get());
        FullScreenAdsInjector.injectMainDispatcher(objs, this.coroutineScopeProvider.get());
        FullScreenAdsInjector.injectLifecycle(objs, this.lifecycleProvider.get());
        FullScreenAdsInjector.injectSession(objs, this.sessionProvider.get());
        FullScreenAdsInjector.injectConnectivityObserver(objs, this.connectivityObserverProvider.get());
        FullScreenAdsInjector.injectAdInventory(objs, this.adInventoryProvider.get());
        return objs;
    }
}
