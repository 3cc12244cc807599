/*
 * Dagger factory for IxbeVanAdContainerProvider: get builds a new provider on every call, and
 * create always returns the one shared factory instance.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan;

import dagger.internal.Factory;

public final class IxbeVanFactory implements Factory<IxbeVanAdContainerProvider> {
  @Override
  public IxbeVanAdContainerProvider get() {
    return newInstance();
  }

  public static IxbeVanFactory create() {
    return InstanceHolder.getInstance();
  }

  public static IxbeVanAdContainerProvider newInstance() {
    return new IxbeVanAdContainerProvider();
  }

  /**
   * The nested class is initialized the first time getInstance or INSTANCE is used, which creates
   * the shared factory lazily.
   */
  public static final class InstanceHolder {
    public static final IxbeVanFactory INSTANCE = new IxbeVanFactory();

    public static IxbeVanFactory getInstance() {
      return INSTANCE;
    }
  }
}
