/*
 * Assembles a BuglyComponent on top of a FelisComponent2. builder() returns a factory whose
 * create() rejects a null dependency component and wraps it in BuglyComponentImpl. The
 * implementation keeps nothing of its own besides that reference. getInfo() and getConfig()
 * forward each call to the wrapped component and throw if it returns null instead of passing the
 * null on.
 */
package com.ixtenix.felis.errorreporting.bugly;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Preconditions;

import app.di2.FelisComponent2;

public final class BuglyComponent2 {

  public static BuglyComponent.Factory builder() {
    return new BuglyComponentBuilder();
  }

  public static final class BuglyComponentBuilder implements BuglyComponent.Factory {
    public BuglyComponentBuilder() {
    }

    @Override
    public BuglyComponent create(FelisComponent2 dependencies) {
      Preconditions.checkNotNull(dependencies);

      return new BuglyComponentImpl(dependencies);
    }
  }

  public static final class BuglyComponentImpl implements BuglyComponent {
    public final BuglyComponentImpl self = this;

    public final FelisComponent2 dependencies;

    public BuglyComponentImpl(FelisComponent2 dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public EnvironmentInfo getInfo() {
      return Preconditions.checkNotNullFromComponent(dependencies.getEnvironmentInfo());
    }

    @Override
    public Config getConfig() {
      return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
    }
  }
}
