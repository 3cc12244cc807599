/*
 * A shared factory that builds a new prefs migrator on each get() through newInstance(), while
 * getInstance() returns the one factory kept in InstanceHolder.
 */
package com.ixtenix.felis.core.analytics;

import dagger.internal.Factory;

public final class InstanceFactory implements Factory<AppsFlyerPrefsMigrator> {
  @Override
  public AppsFlyerPrefsMigrator get() {
    return newInstance();
  }

  public static InstanceFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static AppsFlyerPrefsMigrator newInstance() {
    return new AppsFlyerPrefsMigrator();
  }

  public abstract static class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first initialized.
     */
    public static final InstanceFactory INSTANCE = new InstanceFactory();
  }
}
