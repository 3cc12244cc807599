/*
 * Builds the dependency graph for full-screen ads on one activity. factory() returns a
 * ComponentFactory, whose create null-checks a FelisComponent2, a FragmentActivity and a
 * Lifecycle, then builds a ComponentImpl. The constructor wires providers in two ordered groups:
 * thin wrappers that query the parent FelisComponent2 on each get, constant providers for the
 * activity and lifecycle, and ad factories. Most of these are wrapped in DoubleCheck, so each
 * yields one instance per component. The getters read those memoized providers, and inject fills a
 * FullScreenAdsBase partly from them and partly straight from the parent component.
 */
package adsloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.ads.AdsPresenterFactory;
import app.ads3.AdsComponentFactory;
import app.ads4.AdInventory;
import app.di2.FelisComponent2;
import app.fullscreen.FullScreenAdsFactory;

import com.ixtenix.felis.ads.AdManager;
import com.ixtenix.felis.ads.AdsManagerFactory;
import com.ixtenix.felis.ads.FullScreenAdsBase;
import com.ixtenix.felis.ads.FullScreenAdsInjector;
import com.ixtenix.felis.ads.zenmevia.ZenmeViaFactory;
import com.ixtenix.felis.ads.zenmevia.MediationAdsFactory;
import com.ixtenix.felis.ads.banner.BannerFactory;
import com.ixtenix.felis.ads.ixbevan.IxbeVanFactory;
import com.ixtenix.felis.ads.talbevio.TalbeVioFactory;
import com.ixtenix.felis.ads.mrec.MediumRectangleFactory;
import com.ixtenix.felis.ads.nat.NativeAdFactory;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo2;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.felis.core.session.Session;

import java.util.Set;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public abstract class DaggerAdsComponent {

    /**
     * Stateless; its only job is to validate the three inputs and construct a ComponentImpl.
     */
    public static final class ComponentFactory implements FullScreenAdsComponent.Factory {
        private ComponentFactory() {
        }

        @Override
        public FullScreenAdsComponent create(FelisComponent2 felisComponent, FragmentActivity fragmentActivity, Lifecycle lifecycle) {
            // Each argument is checked before any provider is built, so a null fails here with
            // NullPointerException rather than at the first lookup.
            Preconditions.checkNotNull(felisComponent);
            Preconditions.checkNotNull(fragmentActivity);
            Preconditions.checkNotNull(lifecycle);
            return new ComponentImpl(felisComponent, fragmentActivity, lifecycle);
        }
    }

    public static final class ComponentImpl extends FullScreenAdsComponent {
        /**
         * Raw Provider fields, every one assigned by initFirstGroup or initSecondGroup during
         * construction. The getters cast their results because the types are erased.
         */
        public Provider mediationAdsProvider;
        public Provider zenmeViaFactory;
        public Provider zenmeViaProvider;
        public Provider talbeVioFactory;
        public Provider talbeVioProvider;
        public Provider ixbeVanFactory;
        public Provider ixbeVanProvider;
        public Provider adsComponentFactory;
        public Provider adsComponentProvider;
        public Provider nativeAdFactory;
        public Provider nativeAdProvider;
        public Provider fullScreenAdsFactory;
        public Provider fullScreenAdsProvider;
        public Provider performanceTrackerProvider;
        public Provider adsManagerFactory;
        public Provider adsManagerProvider;
        public Provider adSetProvider;
        public Provider adInventoryProvider;
        public Provider computeScopeProvider;
        public Provider mainDispatcherProvider;
        public Provider fragmentActivityProvider;
        public Provider activityProvider;
        public Provider environmentInfoProvider;
        public Provider bannerFactory;
        public Provider bannerProvider;
        public Provider contextProvider;
        public Provider adsConfigProvider;
        public Provider configProvider;
        public Provider appInfoProvider;
        public Provider mainScopeProvider;
        public Provider lifecycleProvider;
        public Provider sessionProvider;
        public Provider connectivityObserverProvider;
        public Provider adsPresenterFactory;
        public Provider adsPresenterProvider;
        public Provider mediumRectangleFactory;
        public Provider mediumRectangleProvider;
        public Provider adStorageProvider;
        public Provider sharedPreferencesProvider;
        public Provider mediationAdsFactory;
        public final ComponentImpl self = this;
        /**
         * The parent component; injectMembers calls its getters directly on every injection.
         */
        public final FelisComponent2 module;
        /**
         * Kept so that injectMembers hands over the same Lifecycle object that lifecycleProvider
         * wraps.
         */
        public final Lifecycle lifecycle;

        /**
         * The two groups must run in this order: the second wraps zenmeViaFactory, which only the
         * first assigns.
         */
        public ComponentImpl(FelisComponent2 felisComponent, FragmentActivity fragmentActivity, Lifecycle lifecycle) {
            this.module = felisComponent;
            this.lifecycle = lifecycle;
            initFirstGroup(felisComponent, fragmentActivity, lifecycle);
            initSecondGroup(felisComponent, fragmentActivity, lifecycle);
        }

        @Override
        public AdManager getAdsManager() {
            // adsManagerProvider is a DoubleCheck, so the AdManager is built on the first call and
            // the same instance is returned on every later call on this component.
            return (AdManager) this.adsManagerProvider.get();
        }

        @Override
        public Set getAdProviders() {
            // Returns the memoized set built by AdSetProvider; the cast to Set is unchecked
            // because the provider is raw.
            return (Set) this.adSetProvider.get();
        }

        @Override
        public AdInventory getSettings() {
            // This is the same AdInventory instance that the ad factories and injectMembers
            // receive.
            return (AdInventory) this.adInventoryProvider.get();
        }

        @Override
        public void inject(FullScreenAdsBase fullScreenAdsBase) {
            injectMembers(fullScreenAdsBase);
        }

        public final void initFirstGroup(FelisComponent2 felisComponent, FragmentActivity fragmentActivity, Lifecycle lifecycle) {
            // Memoized so that one AdInventory is shared by every factory below and by
            // injectMembers. SettingsFactory on its own would look one up on each get.
            this.adInventoryProvider = DoubleCheck.provider(SettingsFactory.create());
            this.computeScopeProvider = new ComputeDispatcherProvider(felisComponent);
            // The field mainDispatcherProvider holds a MainScopeProvider, which returns the
            // parent's main dispatcher. The field mainScopeProvider, set below, holds a
            // MainDispatcherProvider, which returns the main scope. Factories receive these by
            // field in fixed argument positions, so keep those positions as they are.
            this.mainDispatcherProvider = new MainScopeProvider(felisComponent);
            // The activity passed to create becomes a constant provider. activityProvider converts
            // it once through ActivityProvider and caches that Activity.
            this.fragmentActivityProvider = InstanceFactory.create(fragmentActivity);
            this.activityProvider = DoubleCheck.provider(ActivityProvider.create(this.fragmentActivityProvider));
            // Wrappers like this one are not memoized, so each get asks the parent component
            // again.
            this.environmentInfoProvider = new EnvironmentInfoProvider(felisComponent);
            this.bannerFactory = BannerFactory.create(this.computeScopeProvider, this.mainDispatcherProvider, this.adInventoryProvider, this.activityProvider, this.environmentInfoProvider);
            this.bannerProvider = DoubleCheck.provider(this.bannerFactory);
            this.contextProvider = new ContextProvider(felisComponent);
            // adsConfigProvider and adStorageProvider, set below, share one Context provider and
            // are each memoized separately.
            this.adsConfigProvider = DoubleCheck.provider(AdsConfigProvider.create(this.contextProvider));
            this.configProvider = new ConfigProvider(felisComponent);
            this.appInfoProvider = new AppInfoProvider(felisComponent);
            this.mainScopeProvider = new MainDispatcherProvider(felisComponent);
            this.lifecycleProvider = InstanceFactory.create(lifecycle);
            this.sessionProvider = new SessionProvider(felisComponent);
            this.connectivityObserverProvider = new ConnectivityObserverProvider(felisComponent);
            // The presenter takes ten shared providers: activity, config, app info, compute scope,
            // main scope, main dispatcher, lifecycle, session, connectivity and inventory. The
            // ZenmeVia, TalbeVio, AdsComponent and FullScreenAds factories take the same list in
            // the same order; ZenmeVia also takes the mediation provider first.
            this.adsPresenterFactory = AdsPresenterFactory.create(this.activityProvider, this.configProvider, this.appInfoProvider, this.computeScopeProvider, this.mainScopeProvider, this.mainDispatcherProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityObserverProvider, this.adInventoryProvider);
            this.adsPresenterProvider = DoubleCheck.provider(this.adsPresenterFactory);
            this.mediumRectangleFactory = MediumRectangleFactory.create(this.mainScopeProvider, this.mainDispatcherProvider, this.adInventoryProvider, this.activityProvider);
            this.mediumRectangleProvider = DoubleCheck.provider(this.mediumRectangleFactory);
            this.adStorageProvider = DoubleCheck.provider(AdStorageProvider.create(this.contextProvider));
            this.sharedPreferencesProvider = new SharedPreferencesProvider(felisComponent);
            // Mediation ads depend only on the parent's SharedPreferences.
            this.mediationAdsFactory = MediationAdsFactory.create(this.sharedPreferencesProvider);
            this.mediationAdsProvider = DoubleCheck.provider(this.mediationAdsFactory);
            this.zenmeViaFactory = ZenmeViaFactory.create(this.mediationAdsProvider, this.activityProvider, this.configProvider, this.appInfoProvider, this.computeScopeProvider, this.mainScopeProvider, this.mainDispatcherProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityObserverProvider, this.adInventoryProvider);
        }

        public final void initSecondGroup(FelisComponent2 felisComponent, FragmentActivity fragmentActivity, Lifecycle lifecycle) {
            this.zenmeViaProvider = DoubleCheck.provider(this.zenmeViaFactory);
            this.talbeVioFactory = TalbeVioFactory.create(this.activityProvider, this.configProvider, this.appInfoProvider, this.computeScopeProvider, this.mainScopeProvider, this.mainDispatcherProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityObserverProvider, this.adInventoryProvider);
            this.talbeVioProvider = DoubleCheck.provider(this.talbeVioFactory);
            // IxbeVan takes a shorter list: the main scope, the inventory and the activity.
            this.ixbeVanFactory = IxbeVanFactory.create(this.mainScopeProvider, this.adInventoryProvider, this.activityProvider);
            this.ixbeVanProvider = DoubleCheck.provider(this.ixbeVanFactory);
            this.adsComponentFactory = AdsComponentFactory.create(this.activityProvider, this.configProvider, this.appInfoProvider, this.computeScopeProvider, this.mainScopeProvider, this.mainDispatcherProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityObserverProvider, this.adInventoryProvider);
            this.adsComponentProvider = DoubleCheck.provider(this.adsComponentFactory);
            this.nativeAdFactory = NativeAdFactory.create(this.mainScopeProvider, this.mainDispatcherProvider, this.adInventoryProvider, this.activityProvider);
            this.nativeAdProvider = DoubleCheck.provider(this.nativeAdFactory);
            this.fullScreenAdsFactory = FullScreenAdsFactory.create(this.activityProvider, this.configProvider, this.appInfoProvider, this.computeScopeProvider, this.mainScopeProvider, this.mainDispatcherProvider, this.lifecycleProvider, this.sessionProvider, this.connectivityObserverProvider, this.adInventoryProvider);
            this.fullScreenAdsProvider = DoubleCheck.provider(this.fullScreenAdsFactory);
            // Not memoized; only the ads manager factory receives this.
            this.performanceTrackerProvider = new PerformanceTrackerProvider(felisComponent);
            // The ad manager draws from the same memoized ad-type providers as the ad set built
            // next. fragmentActivityProvider gives it the raw FragmentActivity rather than the
            // converted Activity.
            this.adsManagerFactory = AdsManagerFactory.create(this.bannerProvider, this.adsConfigProvider, this.adsPresenterProvider, this.mediumRectangleProvider, this.adStorageProvider, this.zenmeViaProvider, this.talbeVioProvider, this.ixbeVanProvider, this.adsComponentProvider, this.nativeAdProvider, this.fullScreenAdsProvider, this.adInventoryProvider, this.fragmentActivityProvider, this.performanceTrackerProvider, this.lifecycleProvider, this.configProvider);
            this.adsManagerProvider = DoubleCheck.provider(this.adsManagerFactory);
            // Arguments follow AdSetProvider.create's order. The presenter fills the
            // secondary-contract slot, adsComponentProvider the bridge slot and
            // fullScreenAdsProvider the catalog slot.
            this.adSetProvider = DoubleCheck.provider(AdSetProvider.create(this.adsConfigProvider, this.adsPresenterProvider, this.adStorageProvider, this.adInventoryProvider, this.zenmeViaProvider, this.talbeVioProvider, this.adsComponentProvider, this.fullScreenAdsProvider));
        }

        public final FullScreenAdsBase injectMembers(FullScreenAdsBase fullScreenAdsBase) {
            // Activity and AdInventory come from the memoized providers, so the injected object
            // shares them with the component's other consumers. The other values are read straight
            // from the parent. Any null from the parent makes checkNotNullFromComponent throw
            // NullPointerException.
            FullScreenAdsInjector.injectActivity(fullScreenAdsBase, (Activity) this.activityProvider.get());
            FullScreenAdsInjector.injectConfig(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.module.getConfig()));
            FullScreenAdsInjector.injectAppInfo(fullScreenAdsBase, (AppInfo2) Preconditions.checkNotNullFromComponent(this.module.getAppInfo()));
            // The default scope slot is filled from getComputeScope, the same source as
            // computeScopeProvider.
            FullScreenAdsInjector.injectDefaultScope(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.module.getComputeScope()));
            // The main scope comes from getMainScope and the main dispatcher from
            // getMainDispatcher. These are the sources that the fields mainScopeProvider and
            // mainDispatcherProvider read.
            FullScreenAdsInjector.injectMainScope(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.module.getMainScope()));
            FullScreenAdsInjector.injectMainDispatcher(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.module.getMainDispatcher()));
            FullScreenAdsInjector.injectLifecycle(fullScreenAdsBase, this.lifecycle);
            FullScreenAdsInjector.injectSession(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.module.getSession()));
            FullScreenAdsInjector.injectConnectivityObserver(fullScreenAdsBase, Preconditions.checkNotNullFromComponent(this.module.getConnectivityObserver()));
            FullScreenAdsInjector.injectAdInventory(fullScreenAdsBase, (AdInventory) this.adInventoryProvider.get());
            // Returns the same object it was given; inject discards the return value.
            return fullScreenAdsBase;
        }

        /**
         * Backs computeScopeProvider. It returns the parent's compute scope, checked for null on
         * every get.
         */
        public static final class ComputeDispatcherProvider implements Provider<CoroutineScope> {
            public final FelisComponent2 module;

            public ComputeDispatcherProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public CoroutineScope get() {
                return Preconditions.checkNotNullFromComponent(this.module.getComputeScope());
            }
        }

        /**
         * Returns the parent's main dispatcher, not a scope, and backs the field
         * mainDispatcherProvider.
         */
        public static final class MainScopeProvider implements Provider<CoroutineDispatcher> {
            public final FelisComponent2 module;

            public MainScopeProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public CoroutineDispatcher get() {
                return Preconditions.checkNotNullFromComponent(this.module.getMainDispatcher());
            }
        }

        /**
         * Backs environmentInfoProvider, which only the banner factory receives.
         */
        public static final class EnvironmentInfoProvider implements Provider<EnvironmentInfo> {
            public final FelisComponent2 module;

            public EnvironmentInfoProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public EnvironmentInfo get() {
                // Environment info is read from getEnvironmentInfo.
                return Preconditions.checkNotNullFromComponent(this.module.getEnvironmentInfo());
            }
        }

        /**
         * Backs contextProvider, which both adsConfigProvider and adStorageProvider use.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final FelisComponent2 module;

            public ContextProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(this.module.getContext());
            }
        }

        /**
         * Backs configProvider for the factories; injectMembers calls getConfig itself instead of
         * going through this wrapper.
         */
        public static final class ConfigProvider implements Provider<Config> {
            public final FelisComponent2 module;

            public ConfigProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public Config get() {
                return Preconditions.checkNotNullFromComponent(this.module.getConfig());
            }
        }

        public static final class AppInfoProvider implements Provider<AppInfo2> {
            public final FelisComponent2 module;

            public AppInfoProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public AppInfo2 get() {
                // App info is read from getAppInfo, the same source injectMembers uses.
                return (AppInfo2) Preconditions.checkNotNullFromComponent(this.module.getAppInfo());
            }
        }

        /**
         * Returns the parent's main scope, not a dispatcher, and backs the field
         * mainScopeProvider.
         */
        public static final class MainDispatcherProvider implements Provider<CoroutineScope> {
            public final FelisComponent2 module;

            public MainDispatcherProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public CoroutineScope get() {
                return Preconditions.checkNotNullFromComponent(this.module.getMainScope());
            }
        }

        /**
         * Backs sessionProvider for the ad factories; injectMembers calls getSession directly.
         */
        public static final class SessionProvider implements Provider<Session> {
            public final FelisComponent2 module;

            public SessionProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public Session get() {
                return Preconditions.checkNotNullFromComponent(this.module.getSession());
            }
        }

        public static final class ConnectivityObserverProvider implements Provider<ConnectivityObserver> {
            public final FelisComponent2 module;

            public ConnectivityObserverProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public ConnectivityObserver get() {
                return Preconditions.checkNotNullFromComponent(this.module.getConnectivityObserver());
            }
        }

        /**
         * Only the mediation ads factory receives this.
         */
        public static final class SharedPreferencesProvider implements Provider<SharedPreferences> {
            public final FelisComponent2 module;

            public SharedPreferencesProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public SharedPreferences get() {
                return Preconditions.checkNotNullFromComponent(this.module.getSharedPreferences());
            }
        }

        public static final class PerformanceTrackerProvider implements Provider<PerformanceTracker> {
            public final FelisComponent2 module;

            public PerformanceTrackerProvider(FelisComponent2 felisComponent) {
                this.module = felisComponent;
            }

            @Override
            public PerformanceTracker get() {
                return Preconditions.checkNotNullFromComponent(this.module.getPerformanceTracker());
            }
        }
    }

    /**
     * Each call returns a new stateless factory. Every create on it builds an independent graph
     * with its own memoized instances.
     */
    public static FullScreenAdsComponent.Factory factory() {
        return new ComponentFactory();
    }
}
