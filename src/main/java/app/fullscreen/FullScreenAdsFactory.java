/*
 * Creates an IxbeNiaFullScreenAds by building it with a no-argument constructor and then setting
 * ten dependencies one by one through FullScreenAdsInjector's static methods. Every get() call
 * makes a new object and reads each of the ten providers once, in the fixed order the injector
 * calls follow. The object is complete only after the last call, injectAdInventory, so code that
 * runs during its construction cannot rely on any of these dependencies.
 */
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

    /**
     * This provider and mainScopeProvider share the type CoroutineScope; only their field names
     * and the injector method each one feeds tell them apart.
     */
    public final Provider<CoroutineScope> defaultScopeProvider;

    public final Provider<CoroutineScope> mainScopeProvider;

    public final Provider<CoroutineDispatcher> mainDispatcherProvider;

    public final Provider<Lifecycle> lifecycleProvider;

    public final Provider<Session> sessionProvider;

    public final Provider<ConnectivityObserver> connectivityObserverProvider;

    public final Provider<AdInventory> adInventoryProvider;

    public FullScreenAdsFactory(Provider<Activity> activityProvider, Provider<Config> configProvider, Provider<AppInfo2> appInfoProvider, Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<AdInventory> adInventoryProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.appInfoProvider = appInfoProvider;
        this.defaultScopeProvider = defaultScopeProvider;
        this.mainScopeProvider = mainScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.adInventoryProvider = adInventoryProvider;
    }

    /**
     * defaultScopeProvider and mainScopeProvider have the same type, so callers of this method or
     * the constructor must pass them in parameter order, or they end up stored in each other's
     * field.
     */
    public static FullScreenAdsFactory create(Provider<Activity> activityProvider, Provider<Config> configProvider, Provider<AppInfo2> appInfoProvider, Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<AdInventory> adInventoryProvider) {
        return new FullScreenAdsFactory(activityProvider, configProvider, appInfoProvider, defaultScopeProvider, mainScopeProvider, mainDispatcherProvider, lifecycleProvider, sessionProvider, connectivityObserverProvider, adInventoryProvider);
    }

    /**
     * Returns a fresh, empty instance on each call; despite the name it is the object itself, not
     * a builder, and none of its dependencies are set yet.
     */
    public static IxbeNiaFullScreenAds newBuilder() {
        return new IxbeNiaFullScreenAds();
    }

    @Override
    public IxbeNiaFullScreenAds get() {
        IxbeNiaFullScreenAds objs = FullScreenAdsFactory.newBuilder();
        // The Activity is set first; if any provider throws, the later injections are skipped and
        // the half-built object is not returned.
        FullScreenAdsInjector.injectActivity(objs, this.activityProvider.get());
        FullScreenAdsInjector.injectConfig(objs, this.configProvider.get());
        FullScreenAdsInjector.injectAppInfo(objs, this.appInfoProvider.get());
        // Both scopes have the type CoroutineScope, so swapping the default and main slots would still
        // compile but inject them the wrong way round.
        FullScreenAdsInjector.injectDefaultScope(objs, this.defaultScopeProvider.get());
        FullScreenAdsInjector.injectMainScope(objs, this.mainScopeProvider.get());
        FullScreenAdsInjector.injectMainDispatcher(objs, this.mainDispatcherProvider.get());
        FullScreenAdsInjector.injectLifecycle(objs, this.lifecycleProvider.get());
        FullScreenAdsInjector.injectSession(objs, this.sessionProvider.get());
        FullScreenAdsInjector.injectConnectivityObserver(objs, this.connectivityObserverProvider.get());
        FullScreenAdsInjector.injectAdInventory(objs, this.adInventoryProvider.get());
        // get() returns the object only after all ten injections have run.
        return objs;
    }
}
