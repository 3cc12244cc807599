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
    public final ea.a_2<Activity> activityProvider;

    public final ea.a_2<Config> configProvider;

    public final ea.a_2<ExtendedAppInfo> infoProvider;

    /**
     * The main and io dispatcher providers have the same type. Only their position in the
     * constructor and in create tells them apart, so the compiler will not catch swapped
     * arguments.
     */
    public final ea.a_2<CoroutineScope> mainDispatcherProvider;

    public final ea.a_2<CoroutineScope> ioDispatcherProvider;

    public final ea.a_2<CoroutineDispatcher> coroutineScopeProvider;

    public final ea.a_2<Lifecycle> lifecycleProvider;

    public final ea.a_2<Session> sessionProvider;

    public final ea.a_2<ConnectivityObserver> connectivityProvider;

    public final ea.a_2<AdsApi> analyticsProvider;

    public IxbeNiaGridFactory(ea.a_2<Activity> provider, ea.a_2<Config> provider2, ea.a_2<ExtendedAppInfo> provider3, ea.a_2<CoroutineScope> provider4, ea.a_2<CoroutineScope> provider5, ea.a_2<CoroutineDispatcher> provider6, ea.a_2<Lifecycle> provider7, ea.a_2<Session> provider8, ea.a_2<ConnectivityObserver> provider9, ea.a_2<AdsApi> provider10) {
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

    public static IxbeNiaGridFactory create(ea.a_2<Activity> provider, ea.a_2<Config> provider2, ea.a_2<ExtendedAppInfo> provider3, ea.a_2<CoroutineScope> provider4, ea.a_2<CoroutineScope> provider5, ea.a_2<CoroutineDispatcher> provider6, ea.a_2<Lifecycle> provider7, ea.a_2<Session> provider8, ea.a_2<ConnectivityObserver> provider9, ea.a_2<AdsApi> provider10) {
        return new IxbeNiaGridFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    /**
     * Returns a bare instance with no members set. A caller using it directly must do all the
     * setter calls that get() does before using the object.
     */
    public static IxbeNiaGridImpl newInstance() {
        return new IxbeNiaGridImpl();
    }

    @Override
    public IxbeNiaGridImpl get() {
        // The instance is created first, and each setter then takes a fresh value from its
        // provider. Adding a dependency means adding a field, a constructor parameter, a create
        // parameter and a setter call here.
        IxbeNiaGridImpl impl = newInstance();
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
        return impl;
    }
}
