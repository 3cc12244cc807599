/*
 * Exposes the Config of a CoreServices component. Unlike its siblings, component is a mutable
 * public field with no constructor or create, so it must be assigned before get(), or config() is
 * called on null.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.config.Config;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProviderFactory implements Factory<Config> {
  public CoreServices component;

  @Override
  public Config get() {
    return provideConfig(component);
  }

  public static Config provideConfig(CoreServices component) {
    return Preconditions.checkNotNullFromProvides(component.config());
  }
}
