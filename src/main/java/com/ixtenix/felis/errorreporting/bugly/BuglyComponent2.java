package com.ixtenix.felis.errorreporting.bugly;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.ExtendedAppInfo;

import dagger.internal.Preconditions;

import app.injection.FelisComponents;

public final class BuglyComponent2 {

  /**
   * Returns a new builder on each call, and builders keep no state.
   */
  public static BuglyComponent.Factory builder() {
    return new BuglyComponentBuilder();
  }

  public static final class BuglyComponentBuilder implements BuglyComponent.Factory {
    public BuglyComponentBuilder() {
    }

    @Override
    public BuglyComponent setDependencies(FelisComponents dependencies) {
      // Rejects null dependencies immediately with NullPointerException instead of failing later
      // on first use.
      Preconditions.checkNotNull(dependencies);

      return new BuglyComponentImpl(dependencies);
    }
  }

  public static final class BuglyComponentImpl implements BuglyComponent {
    public final BuglyComponentImpl self = this;

    public final FelisComponents dependencies;

    public BuglyComponentImpl(FelisComponents dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public ExtendedAppInfo getInfo() {
      // Asks dependencies on every call. A null result throws NullPointerException instead of
      // reaching callers.
      return Preconditions.checkNotNullFromComponent(dependencies.getDeviceInfo());
    }

    @Override
    public Config getConfig() {
      return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
    }
  }
}
