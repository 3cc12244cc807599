/*
 * Exposes the AppInfo held by a CoreServices component by calling info() on each get(). A null
 * return is rejected with a NullPointerException instead of being injected.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.info.AppInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InfoServiceFactory implements Factory<AppInfo> {
  public final CoreServices component;

  public InfoServiceFactory(CoreServices component) {
    this.component = component;
  }

  @Override
  public AppInfo get() {
    return provideInstance(component);
  }

  public static InfoServiceFactory create(CoreServices component) {
    return new InfoServiceFactory(component);
  }

  public static AppInfo provideInstance(CoreServices component) {
    return Preconditions.checkNotNullFromProvides(component.info());
  }
}
