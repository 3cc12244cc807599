/*
 * Exposes five shared services to this package: app info, session, performance tracker, thread
 * statistics and config. An instance is obtained through the nested builder, which takes the
 * FelisComponent that supplies all five.
 */
package com.ixtenix.felis.errorreporting.bugsnag;

import di.FelisComponent;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector;

public interface BugsnagComponent {
  AppInfo getAppInfo();

  Session getSession();

  PerformanceTracker getPerformance();

  ThreadStatisticsCollector getThreadStatistics();

  Config getConfig();

  interface BugsnagComponentBuilder {
    BugsnagComponent withDependencies(FelisComponent felisComponent);
  }
}
