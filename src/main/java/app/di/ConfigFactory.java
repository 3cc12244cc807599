/*
 * Makes ServiceLocator.getConfig() injectable as Config and rejects null with
 * NullPointerException; create() returns one shared, stateless instance.
 */
package app.di;

import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<Config> {
    public static ConfigFactory create() {
        return ConfigFactory.ConfigFactoryHolder.instance;
    }

    public static Config provideConfig() {
        // The lookup runs again on every call; this class keeps no copy of the Config.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getConfig());
    }

    @Override
    public Config get() {
        return provideConfig();
    }

    public static abstract class ConfigFactoryHolder {
        public static final ConfigFactory instance = new ConfigFactory();
    }
}
