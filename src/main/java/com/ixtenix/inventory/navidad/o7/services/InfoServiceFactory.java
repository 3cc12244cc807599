/*
 * Builds DefaultEnvironmentProvider objects for Dagger from environment info, installed-apps data
 * and ad settings. get() resolves the three providers and passes their values, in that order, to
 * newInstance, which constructs the product. newFactory and newInstance let code skip the Dagger
 * path.
 */
package com.ixtenix.inventory.navidad.o7.services;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.InstalledAppsProvider;

import app.ads4.AdsSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InfoServiceFactory implements Factory<DefaultEnvironmentProvider> {
    public final Provider<EnvironmentInfo> infoProvider;

    public final Provider<InstalledAppsProvider> installedAppsProvider;

    public final Provider<AdsSettings> configProvider;

    public InfoServiceFactory(Provider<EnvironmentInfo> infoProvider,
            Provider<InstalledAppsProvider> installedAppsProvider,
            Provider<AdsSettings> configProvider) {
        this.infoProvider = infoProvider;
        this.installedAppsProvider = installedAppsProvider;
        this.configProvider = configProvider;
    }

    public static InfoServiceFactory newFactory(Provider<EnvironmentInfo> infoProvider,
            Provider<InstalledAppsProvider> installedAppsProvider,
            Provider<AdsSettings> configProvider) {
        return new InfoServiceFactory(infoProvider, installedAppsProvider, configProvider);
    }

    public static DefaultEnvironmentProvider newInstance(EnvironmentInfo info,
            InstalledAppsProvider installedApps, AdsSettings config) {
        return new DefaultEnvironmentProvider(info, installedApps, config);
    }

    @Override
    public DefaultEnvironmentProvider get() {
        // A new DefaultEnvironmentProvider is constructed on every call, and each provider's get()
        // runs once per call, so the factory holds no instance of its own.
        return newInstance(infoProvider.get(), installedAppsProvider.get(), configProvider.get());
    }
}
