/*
 * Builds a RemoteConfigInstalledApps from an installed-apps provider and a coroutine dispatcher,
 * both resolved on every get() and passed to newInstance().
 */
package com.ixtenix.felis.core.config;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoteConfigInstalledAppsFactory implements Factory<RemoteConfigInstalledApps> {
  public final Provider<InstalledAppsProvider> installedAppsProvider;

  /**
   * The type alone does not pick a dispatcher, so the binding that supplies this provider decides
   * which one arrives.
   */
  public final Provider<CoroutineDispatcher> dispatcher;

  public RemoteConfigInstalledAppsFactory(Provider<InstalledAppsProvider> installedAppsProvider,
      Provider<CoroutineDispatcher> dispatcher) {
    this.installedAppsProvider = installedAppsProvider;
    this.dispatcher = dispatcher;
  }

  @Override
  public RemoteConfigInstalledApps get() {
    // The installed-apps provider is fetched first, so if it throws, the dispatcher is not
    // requested.
    return newInstance(installedAppsProvider.get(), dispatcher.get());
  }

  public static RemoteConfigInstalledAppsFactory create(
      Provider<InstalledAppsProvider> installedAppsProvider, Provider<CoroutineDispatcher> dispatcher) {
    return new RemoteConfigInstalledAppsFactory(installedAppsProvider, dispatcher);
  }

  public static RemoteConfigInstalledApps newInstance(InstalledAppsProvider installedAppsProvider,
      CoroutineDispatcher dispatcher) {
    // The argument order must follow the constructor, and the distinct declared types help the
    // compiler catch a swap.
    return new RemoteConfigInstalledApps(installedAppsProvider, dispatcher);
  }
}
