/*
 * Creates an ad grid object with its no-argument constructor, then pushes dependencies into it
 * through FullScreenAdsMembersInjector setters, one setter per provider held in a field. The
 * constructor and create only store the providers, so building the factory resolves nothing. Each
 * get() pulls every provider once, in a fixed order, and returns the filled object.
 */
package ads.icon;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.ads.FullScreenAdsMembersInjector;
import com.ixtenix.felis.ads.gamewallgrid.IxbeNiaGridImpl;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.ExtendedAppInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import ads.AdsApi;

import app.bootstrap.Factory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a IxbeNiaGridImpl and sets its ten dependencies through member setters. It calls get()
 * on every provider each time, so two get() calls never hand back the same instance from this
 * factory.
 */
public final class IxbeNiaGridFactory implements Factory<IxbeNiaGridImpl> {
    /**
     * Provider fields are public and final; each one is read exactly once per get() call and is
     * never reassigned after construction.
     */
    public final dagger.internal.Provider<Activity> activityProvider;

    public final dagger.internal.Provider<Config> configProvider;

    public final dagger.internal.Provider<ExtendedAppInfo> infoProvider;

    public final dagger.internal.Provider<CoroutineScope> mainDispatcherProvider;

    public final dagger.internal.Provider<CoroutineScope> ioDispatcherProvider;

    public final dagger.internal.Provider<CoroutineDispatcher> coroutineScopeProvider;

    public final dagger.internal.Provider<Lifecycle> lifecycleProvider;

    public final dagger.internal.Provider<Session> sessionProvider;

    public final dagger.internal.Provider<ConnectivityObserver> connectivityProvider;

    public final dagger.internal.Provider<AdsApi> analyticsProvider;

    /**
     * Only stores the providers in argument order; none of them is called here, so a provider that
     * throws only fails later, inside get().
     */
    public IxbeNiaGridFactory(dagger.internal.Provider<Activity> provider, dagger.internal.Provider<Config> provider2, dagger.internal.Provider<ExtendedAppInfo> provider3, dagger.internal.Provider<CoroutineScope> provider4, dagger.internal.Provider<CoroutineScope> provider5, dagger.internal.Provider<CoroutineDispatcher> provider6, dagger.internal.Provider<Lifecycle> provider7, dagger.internal.Provider<Session> provider8, dagger.internal.Provider<ConnectivityObserver> provider9, dagger.internal.Provider<AdsApi> provider10) {
        this.activityProvider = provider;
        this.configProvider = provider2;
        this.infoProvider = provider3;
        this.mainDispatcherProvider = provider4;
        this.ioDispatcherProvider = provider5;
        this.coroutineScopeProvider = provider6;
        this.lifecycleProvider = provider7;
        this.sessionProvider = provider8;
        this.connectivityProvider = provider9;
        this.analyticsProvider = provider10;
    }

    /**
     * Static entry point with the same argument order as the constructor; it does nothing beyond
     * the constructor call.
     */
    public static IxbeNiaGridFactory create(dagger.internal.Provider<Activity> provider, dagger.internal.Provider<Config> provider2, dagger.internal.Provider<ExtendedAppInfo> provider3, dagger.internal.Provider<CoroutineScope> provider4, dagger.internal.Provider<CoroutineScope> provider5, dagger.internal.Provider<CoroutineDispatcher> provider6, dagger.internal.Provider<Lifecycle> provider7, dagger.internal.Provider<Session> provider8, dagger.internal.Provider<ConnectivityObserver> provider9, dagger.internal.Provider<AdsApi> provider10) {
        return new IxbeNiaGridFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    /**
     * Returns the bare object; a caller using this directly gets an instance with none of the
     * members that get() sets.
     */
    public static IxbeNiaGridImpl newInstance() {
        return new IxbeNiaGridImpl();
    }

    @Override
    public IxbeNiaGridImpl get() {
        // The object is built first and filled afterwards, so until the return it holds only the
        // members already set by the calls above.
        IxbeNiaGridImpl impl = newInstance();
        // Each setter call pulls a value from its provider at this moment; whether that value is
        // shared with other objects depends on how the provider was built, not on this factory.
        FullScreenAdsMembersInjector.setActivity(impl, activityProvider.get());
        FullScreenAdsMembersInjector.setConfig(impl, configProvider.get());
        FullScreenAdsMembersInjector.setAppInfo(impl, infoProvider.get());
        FullScreenAdsMembersInjector.setIoDispatcher(impl, mainDispatcherProvider.get());
        FullScreenAdsMembersInjector.setMainDispatcher(impl, ioDispatcherProvider.get());
        FullScreenAdsMembersInjector.setScope(impl, coroutineScopeProvider.get());
        FullScreenAdsMembersInjector.setLifecycle(impl, lifecycleProvider.get());
        FullScreenAdsMembersInjector.setSession(impl, sessionProvider.get());
        FullScreenAdsMembersInjector.setConnectivityObserver(impl, connectivityProvider.get());
        FullScreenAdsMembersInjector.setTracker(impl, analyticsProvider.get());
        // Reached only after every setter has run; an exception from any provider's get() escapes
        // before the object is returned.
        return impl;
    }
}
