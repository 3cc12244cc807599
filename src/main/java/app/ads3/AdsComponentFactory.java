/*
 * Builds a FullScreenAdsImpl for dependency injection. It creates a bare instance and then sets
 * its ten dependencies through FullScreenAdsInjector. The ten providers are held from
 * construction, and each get() call asks every provider for one value. What the instance receives
 * therefore depends on how each provider is scoped. create() and the constructor are
 * interchangeable, get() is the only method that reads the providers, and newAdsBuilder() supplies
 * the empty instance that get() fills.
 */
package app.ads3;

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

public final class AdsComponentFactory implements Factory<FullScreenAdsImpl> {
    public final Provider<Activity> activityProvider;
    public final Provider<Config> configProvider;
    public final Provider<ConnectivityObserver> connectivityProvider;
    public final Provider<AdInventory> adInventoryProvider;
    public final Provider<AppInfo2> infoProvider;
    public final Provider<CoroutineScope> defaultScopeProvider;
    public final Provider<Lifecycle> lifecycleProvider;
    public final Provider<CoroutineScope> mainScopeProvider;
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider<Session> sessionProvider;

    /**
     * The parameter order differs from the field order. The default and main scopes share the type
     * CoroutineScope, so swapping those two arguments compiles and silently crosses them. create() uses this
     * same order.
     */
    public AdsComponentFactory(Provider<Activity> activityProvider, Provider<Config> configProvider, Provider<AppInfo2> infoProvider, Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<AdInventory> adInventoryProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.infoProvider = infoProvider;
        this.defaultScopeProvider = defaultScopeProvider;
        this.mainScopeProvider = mainScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.adInventoryProvider = adInventoryProvider;
    }

    public static AdsComponentFactory create(Provider<Activity> activityProvider, Provider<Config> configProvider, Provider<AppInfo2> infoProvider, Provider<CoroutineScope> defaultScopeProvider, Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<AdInventory> adInventoryProvider) {
        return new AdsComponentFactory(activityProvider, configProvider, infoProvider, defaultScopeProvider, mainScopeProvider, mainDispatcherProvider, lifecycleProvider, sessionProvider, connectivityProvider, adInventoryProvider);
    }

    @Override
    public FullScreenAdsImpl get() {
        // Every call makes a new instance, so two get() calls never return the same
        // FullScreenAdsImpl, even when the providers hand out shared dependencies.
        FullScreenAdsImpl adsBuilder = newAdsBuilder();
        // The injections run in this order, and each provider's get() is called at that point. If
        // one provider throws, the fields before it are already set on this instance and the ones
        // after it are not.
        FullScreenAdsInjector.injectActivity(adsBuilder, this.activityProvider.get());
        FullScreenAdsInjector.injectConfig(adsBuilder, this.configProvider.get());
        FullScreenAdsInjector.injectAppInfo(adsBuilder, (AppInfo2)this.infoProvider.get());
        FullScreenAdsInjector.injectDefaultScope(adsBuilder, this.defaultScopeProvider.get());
        FullScreenAdsInjector.injectMainScope(adsBuilder, this.mainScopeProvider.get());
        FullScreenAdsInjector.injectMainDispatcher(adsBuilder, this.mainDispatcherProvider.get());
        FullScreenAdsInjector.injectLifecycle(adsBuilder, this.lifecycleProvider.get());
        FullScreenAdsInjector.injectSession(adsBuilder, this.sessionProvider.get());
        FullScreenAdsInjector.injectConnectivityObserver(adsBuilder, this.connectivityProvider.get());
        FullScreenAdsInjector.injectAdInventory(adsBuilder, this.adInventoryProvider.get());
        // Returned only after all ten injections have run.
        return adsBuilder;
    }

    /**
     * Uses the no-argument constructor and injects nothing. A caller that uses this directly must
     * perform the ten injections itself, as get() does.
     */
    public static FullScreenAdsImpl newAdsBuilder() {
        return new FullScreenAdsImpl();
    }
}
