/*
 * Exposes ServiceLocator's Config to dependency injection through one shared factory with no
 * state, whose get() repeats the lookup on every call.
 */
package app.bootstrap;

import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<Config> {
  public static ConfigFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Config provideConfig() {
    // Fails fast with NullPointerException when getConfig() yields null, so consumers can rely on
    // a non-null Config.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getConfig());
  }

  @Override
  public Config get() {
    return provideConfig();
  }

  public static final class InstanceHolder {
    public static final ConfigFactory INSTANCE = new ConfigFactory();

    public static ConfigFactory getInstance() {
      return INSTANCE;
    }
  }
}
