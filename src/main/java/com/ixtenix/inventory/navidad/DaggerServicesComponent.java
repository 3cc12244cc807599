package com.ixtenix.inventory.navidad;

import android.content.Context;

import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor;
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry;
import com.ixtenix.inventory.navidad.o7.services.ComplianceDataProvider;
import com.ixtenix.inventory.navidad.o7.services.DefaultEnvironmentProvider;
import com.ixtenix.inventory.navidad.o7.services.PersistenceService;

import ad.factory.DispatcherProvider;
import ad.factory.ServicesModule;
import app.ads4.AdsSettings;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.Dispatchers;

/**
 * builder() returns a new Builder; each component it builds holds one AppServices, made on the
 * first appServices() call.
 */
public final class DaggerServicesComponent implements ServicesComponent {
    public final Context applicationContext;
    public final AdsSettings settings;
    public final Provider<AppServices> appServicesProvider;

    public DaggerServicesComponent(Context applicationContext, AdsSettings settings) {
        this.applicationContext = applicationContext;
        this.settings = settings;
        // Persistence comes from ServiceLoader, legislation from the app's compliance, and tasks
        // run on the SDK's own pool, posting to the main dispatcher.
        this.appServicesProvider = DoubleCheck.provider(() -> new AppServices(
                persistenceService(),
                new ComplianceDataProvider(FelisLocator.getCompliance()),
                null,
                new AdapterProxyRegistry(),
                new DefaultEnvironmentProvider(FelisLocator.getEnvironmentInfo(), FelisLocator.getInstalledAppsProvider(), settings),
                new CoroutinesTaskExecutor(DispatcherProvider.createScope(DispatcherProvider.createPoolDispatcher()), Dispatchers.getMain())));
    }

    /**
     * The persistence service registered for ServiceLoader, initialized with the app's config and
     * environment before anything reads it.
     */
    public PersistenceService persistenceService() {
        PersistenceService service = ServicesModule.ServiceLoaderHelper.loadService();
        service.initialize(applicationContext, FelisLocator.getConfig(), FelisLocator.getEnvironmentInfo());
        return service;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public AppServices appServices() {
        return appServicesProvider.get();
    }

    public static final class Builder implements ServicesComponent.Builder {
        public Context applicationContext;
        public AdsSettings settings;

        @Override
        public Builder setApplicationContext(Context context) {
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
            Preconditions.checkBuilderRequirement(applicationContext, Context.class);
            Preconditions.checkBuilderRequirement(settings, AdsSettings.class);
            return new DaggerServicesComponent(applicationContext, settings);
        }
    }
}
