/*
 * Produces a BugsnagComponent that forwards every getter to a FelisComponent. Use builder(), then
 * withDependencies with a non-null FelisComponent; the result stores only that reference. Each
 * getter calls the matching FelisComponent method at call time, so nothing is cached here, and
 * repeated calls return whatever the dependency hands back on each call. A null from the
 * dependency raises NullPointerException rather than being returned.
 */
package com.ixtenix.felis.errorreporting.bugsnag;

import di.FelisComponent;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector;

import dagger.internal.Preconditions;

public abstract class DaggerBugsnagComponent {
  public static BugsnagComponent.BugsnagComponentBuilder builder() {
    return new BugsnagComponentBuilderImpl(null);
  }

  public static final class BugsnagComponentBuilderImpl implements BugsnagComponent.BugsnagComponentBuilder {
    // The argument is ignored; it only selects this constructor.
    public BugsnagComponentBuilderImpl(BugsnagModule module) {
      this();
    }

    @Override
    public BugsnagComponent withDependencies(FelisComponent felisComponent) {
      // Rejects null up front, so a missing dependency fails at build time instead of on the first
      // getter call.
      Preconditions.checkNotNull(felisComponent);
      return new BugsnagComponentImpl(felisComponent);
    }

    public BugsnagComponentBuilderImpl() {
    }
  }

  public static final class BugsnagComponentImpl implements BugsnagComponent {
    public final BugsnagComponentImpl builder = this;

    public final FelisComponent dependencies;

    public BugsnagComponentImpl(FelisComponent dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public AppInfo getAppInfo() {
      // AppInfo comes from getInstallDetector, not from a method named getAppInfo on the
      // dependency.
      return Preconditions.checkNotNullFromComponent(dependencies.getInstallDetector());
    }

    @Override
    public Session getSession() {
      return Preconditions.checkNotNullFromComponent(dependencies.getSession());
    }

    @Override
    public PerformanceTracker getPerformance() {
      // getPerformance maps to the dependency's getPerformanceTracker; the names differ between
      // the two interfaces.
      return Preconditions.checkNotNullFromComponent(dependencies.getPerformanceTracker());
    }

    @Override
    public ThreadStatisticsCollector getThreadStatistics() {
      return Preconditions.checkNotNullFromComponent(dependencies.getThreadStatistics());
    }

    @Override
    public Config getConfig() {
      return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
    }
  }
}
