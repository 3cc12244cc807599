/*
 * Builds a BuglyComponent that forwards to a FelisComponent. Callers take builder(), then call
 * withDependencies with a non-null FelisComponent; the returned BuglyComponentImpl keeps only that
 * reference. Each getter asks the FelisComponent at call time, so nothing is cached and every call
 * sees whatever the dependency returns then.
 */
package com.ixtenix.felis.errorreporting.bugly;

import di.FelisComponent;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;

import dagger.internal.Preconditions;

public abstract class DaggerBuglyComponent {
  public static BuglyComponent.BuglyComponentBuilder builder() {
    return new BuglyComponentBuilderImpl(null);
  }

  public static final class BuglyComponentBuilderImpl implements BuglyComponent.BuglyComponentBuilder {
    // The argument is ignored; it only selects this constructor.
    public BuglyComponentBuilderImpl(BuglyModule module) {
      this();
    }

    @Override
    public BuglyComponent withDependencies(FelisComponent felisComponent) {
      // Fails here with NullPointerException, before any getter dereferences the dependency.
      Preconditions.checkNotNull(felisComponent);
      return new BuglyComponentImpl(felisComponent);
    }

    public BuglyComponentBuilderImpl() {
    }
  }

  public static final class BuglyComponentImpl implements BuglyComponent {
    public final BuglyComponentImpl builder = this;

    public final FelisComponent dependencies;

    public BuglyComponentImpl(FelisComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public AppInfo getAppInfo() {
      // AppInfo comes from the dependency's getInstallDetector; a null result raises
      // NullPointerException instead of reaching the caller.
      return Preconditions.checkNotNullFromComponent(dependencies.getInstallDetector());
    }

    @Override
    public Config getConfig() {
      return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
    }
  }
}
