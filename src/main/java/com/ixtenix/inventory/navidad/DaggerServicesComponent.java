/*
 * Builds the SDK's services once per component. Builder collects a non-null application context
 * and settings, and build() checks that both were set. The constructor only registers a
 * DoubleCheck provider, so nothing is created until the first appServices() call. That call loads
 * and initializes one persistence service and builds the other services around it, and later calls
 * get the same AppServices. Every module getter reads the same CoreServicesModule that this
 * component owns.
 */
package com.ixtenix.inventory.navidad;

import android.content.Context;

import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor;
import com.ixtenix.inventory.navidad.o7.services.AdEventHandler;
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry;
import com.ixtenix.inventory.navidad.o7.services.ComplianceServiceFactory;
import com.ixtenix.inventory.navidad.o7.services.InfoServiceFactory;
import com.ixtenix.inventory.navidad.o7.services.NetworkingServiceFactory;
import com.ixtenix.inventory.navidad.o7.services.PersistenceService;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsServiceFactory;

import ad.factory.CoreServicesModule;
import ad.factory.DispatcherProvider;
import ad.factory.ServicesModule;
import app.ads4.AdsSettings;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * builder() returns a new Builder; each component it builds holds one AppServices, made on the
 * first appServices() call.
 */
public final class DaggerServicesComponent implements ServicesComponent {
    public final Context applicationContext;
    public final AdsSettings settings;
    /**
     * Created per component rather than passed in, so two components never share module state.
     */
    public final CoreServicesModule module = new CoreServicesModule();
    public final Provider<AppServices> appServicesProvider;

    public DaggerServicesComponent(Context applicationContext, AdsSettings settings) {
        this.applicationContext = applicationContext;
        this.settings = settings;
        // One scope on the SDK's own pool runs the task executor and the realtime events.
        this.appServicesProvider = DoubleCheck.provider(() -> {
            CoroutineScope scope = DispatcherProvider.createScope(DispatcherProvider.createPoolDispatcher());
            // Called once here, so the ad event handler and the realtime events service get the
            // same initialized instance; a second call would load and initialize another service.
            PersistenceService persistenceService = persistenceService();
            return new AppServices(
                    persistenceService,
                    ComplianceServiceFactory.newInstance(module.getCompliance()),
                    new AdEventHandler(persistenceService, module.getAnalytics(),
                            RealtimeEventsServiceFactory.newInstance(
                                    NetworkingServiceFactory.newInstance(module.getExternalNetworking()),
                                    persistenceService, module.getConnectivityObserver(), module.getDeviceInfo(), scope)),
                    new AdapterProxyRegistry(),
                    InfoServiceFactory.newInstance(module.getDeviceInfo(), module.getInstalledApps(), settings),
                    new CoroutinesTaskExecutor(scope, Dispatchers.getMain()));
        });
    }

    /**
     * The persistence service registered for ServiceLoader, initialized with the app's config and
     * environment before anything reads it.
     */
    public PersistenceService persistenceService() {
        PersistenceService service = ServicesModule.ServiceLoaderHelper.loadService();
        service.initialize(applicationContext, module.getConfig(), module.getDeviceInfo());
        return service;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public AppServices appServices() {
        // DoubleCheck runs the lambda only once and caches its result, so repeated or concurrent
        // calls return one shared AppServices.
        return appServicesProvider.get();
    }

    public static final class Builder implements ServicesComponent.Builder {
        public Context applicationContext;
        public AdsSettings settings;

        @Override
        public Builder setApplicationContext(Context context) {
            // A null context fails here with a NullPointerException, before build() is reached.
            this.applicationContext = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder setSettings(AdsSettings settings) {
            this.settings = Preconditions.checkNotNull(settings);
            return this;
        }

        @Override
        public ServicesComponent build() {
            // If a setter was never called, the field is still null and checkBuilderRequirement
            // throws an IllegalStateException naming the missing type, so no half-built component
            // is created.
            Preconditions.checkBuilderRequirement(applicationContext, Context.class);
            Preconditions.checkBuilderRequirement(settings, AdsSettings.class);
            return new DaggerServicesComponent(applicationContext, settings);
        }
    }
}
