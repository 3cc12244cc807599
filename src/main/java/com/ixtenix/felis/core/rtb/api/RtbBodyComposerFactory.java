package com.ixtenix.felis.core.rtb.api;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.InstalledAppsProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds an RtbBodyComposer for injection. Each get() call creates a new composer; any reuse
 * depends on how the binding is scoped.
 */
public final class RtbBodyComposerFactory implements Factory<RtbBodyComposer> {
  public final Provider<EnvironmentInfo> deviceInfoProvider;

  public final Provider<Config> configProvider;

  public final Provider<InstalledAppsProvider> installedAppsProvider;

  public final Provider<Compliance> complianceProvider;

  public final Provider sharedPreferencesProvider;

  public RtbBodyComposerFactory(Provider<EnvironmentInfo> deviceInfoProvider,
      Provider<Config> configProvider, Provider<InstalledAppsProvider> installedAppsProvider,
      Provider<Compliance> complianceProvider, Provider sharedPreferencesProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
    this.configProvider = configProvider;
    this.installedAppsProvider = installedAppsProvider;
    this.complianceProvider = complianceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RtbBodyComposer get() {
    // The shared preferences are wrapped in DoubleCheck.lazy, so they are resolved only on first
    // use and then cached. The other dependencies are fetched eagerly on every get().
    return newInstance(deviceInfoProvider.get(), configProvider.get(), installedAppsProvider.get(), complianceProvider.get(), DoubleCheck.lazy(sharedPreferencesProvider));
  }

  public static RtbBodyComposerFactory create(Provider<EnvironmentInfo> deviceInfoProvider,
      Provider<Config> configProvider, Provider<InstalledAppsProvider> installedAppsProvider,
      Provider<Compliance> complianceProvider, Provider sharedPreferencesProvider) {
    return new RtbBodyComposerFactory(deviceInfoProvider, configProvider, installedAppsProvider, complianceProvider, sharedPreferencesProvider);
  }

  /**
   * The argument order must match the RtbBodyComposer constructor. Callers outside injection must
   * pass a Lazy for the shared preferences.
   */
  public static RtbBodyComposer newInstance(EnvironmentInfo deviceInfo, Config config,
      InstalledAppsProvider installedAppsProvider, Compliance compliance,
      Lazy sharedPreferences) {
    return new RtbBodyComposer(deviceInfo, config, installedAppsProvider, compliance, sharedPreferences);
  }
}
