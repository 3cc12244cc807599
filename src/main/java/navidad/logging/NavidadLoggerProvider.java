/*
 * Gives access to the logger registered under the navidad key, fetched through
 * ServiceRegistry.cacheFor on every call.
 */
package navidad.logging;

import app.logging2.Logger2;
import app.logging2.ServiceRegistry;

public abstract class NavidadLoggerProvider {

    public static final Logger2 getNavidadLogger() {
        return ServiceRegistry.cacheFor(NAVIDAD_LOGGER);
    }

    private static final String NAVIDAD_LOGGER = "navidad";
}
