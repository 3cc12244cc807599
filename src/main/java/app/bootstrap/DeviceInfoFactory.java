/*
 * Supplies the AppInfo from ServiceLocator.getDeviceInfo(), throwing NullPointerException if it is
 * null; get() simply calls the static provide method.
 */
package app.bootstrap;

import com.ixtenix.felis.core.info.AppInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoFactory implements Factory<AppInfo> {
  public static AppInfo provideDeviceInfo() {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getDeviceInfo());
  }

  @Override
  public AppInfo get() {
    return provideDeviceInfo();
  }
}
