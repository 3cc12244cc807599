/*
 * Exposes AppInfo and Config to this package; instances come from the nested builder, which takes
 * the FelisComponent that supplies both.
 */
package com.ixtenix.felis.errorreporting.bugly;

import di.FelisComponent;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;

public interface BuglyComponent {
  AppInfo getAppInfo();

  Config getConfig();

  interface BuglyComponentBuilder {
    BuglyComponent withDependencies(FelisComponent felisComponent);
  }
}
