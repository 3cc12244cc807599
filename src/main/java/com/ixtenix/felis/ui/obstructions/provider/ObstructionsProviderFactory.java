/*
 * Supplies DisplayCutoutObstructionsProvider objects through Dagger's Factory interface. get()
 * takes an AppInfo from the held provider and passes it to provideObstructions, which builds a new
 * provider object on every call.
 */
package com.ixtenix.felis.ui.obstructions.provider;

import com.ixtenix.felis.core.info.AppInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObstructionsProviderFactory implements Factory<DisplayCutoutObstructionsProvider> {
  public final Provider<AppInfo> infoProvider;

  public ObstructionsProviderFactory(Provider<AppInfo> infoProvider) {
    this.infoProvider = infoProvider;
  }

  @Override
  public DisplayCutoutObstructionsProvider get() {
    // Each call resolves infoProvider again and returns a fresh instance.
    return provideObstructions(infoProvider.get());
  }

  public static ObstructionsProviderFactory create(Provider<AppInfo> infoProvider) {
    return new ObstructionsProviderFactory(infoProvider);
  }

  public static DisplayCutoutObstructionsProvider provideObstructions(AppInfo info) {
    return new DisplayCutoutObstructionsProvider(info);
  }
}
