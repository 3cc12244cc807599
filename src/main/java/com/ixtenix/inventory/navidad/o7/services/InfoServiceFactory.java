package com.ixtenix.inventory.navidad.o7.services;

import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.info.InstalledAppsProvider;

import ads.AdSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for DefaultEnvironmentProvider; each get() builds a new instance.
 */
public final class InfoServiceFactory implements Factory<DefaultEnvironmentProvider> {
    public final Provider<AppInfo> infoProvider;

    public final Provider<InstalledAppsProvider> installedAppsProvider;

    public final Provider<AdSettings> configProvider;

    public InfoServiceFactory(Provider<AppInfo> infoProvider,
            Provider<InstalledAppsProvider> installedAppsProvider,
            Provider<AdSettings> configProvider) {
        this.infoProvider = infoProvider;
        this.installedAppsProvider = installedAppsProvider;
        this.configProvider = configProvider;
    }

    public static InfoServiceFactory newFactory(Provider<AppInfo> infoProvider,
            Provider<InstalledAppsProvider> installedAppsProvider,
            Provider<AdSettings> configProvider) {
        return new InfoServiceFactory(infoProvider, installedAppsProvider, configProvider);
    }

    /**
     * Lets callers build the provider directly from resolved dependencies without going through
     * Provider objects.
     */
    public static DefaultEnvironmentProvider newInstance(AppInfo info,
            InstalledAppsProvider installedApps, AdSettings config) {
        return new DefaultEnvironmentProvider(info, installedApps, config);
    }

    @Override
    public DefaultEnvironmentProvider get() {
        // Providers are queried in argument order: app info, installed apps, then settings.
        return newInstance(infoProvider.get(), installedAppsProvider.get(), configProvider.get());
    }
}
