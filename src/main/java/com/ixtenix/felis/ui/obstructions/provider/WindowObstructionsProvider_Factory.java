/*
 * get() asks its EnvironmentInfo provider again on every call and returns a new
 * WindowObstructionsProvider each time. create() is a static way to build the factory from that
 * provider.
 */
package com.ixtenix.felis.ui.obstructions.provider;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WindowObstructionsProvider_Factory implements Factory<WindowObstructionsProvider> {
  public final Provider<EnvironmentInfo> infoProvider;

  public WindowObstructionsProvider_Factory(Provider<EnvironmentInfo> infoProvider) {
    this.infoProvider = infoProvider;
  }

  @Override
  public WindowObstructionsProvider get() {
    return new WindowObstructionsProvider(infoProvider.get());
  }

  public static WindowObstructionsProvider_Factory create(Provider<EnvironmentInfo> infoProvider) {
    return new WindowObstructionsProvider_Factory(infoProvider);
  }
}
