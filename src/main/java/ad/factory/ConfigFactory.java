/*
 * Offers only a static method returning the module's Config, and throws NullPointerException when
 * the module returns null.
 */
package ad.factory;

import com.ixtenix.felis.core.config.Config;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ConfigFactory implements Factory<Config> {
    public static Config provideConfig(CoreServicesModule module) {
        return Preconditions.checkNotNullFromProvides(module.getConfig());
    }
}
