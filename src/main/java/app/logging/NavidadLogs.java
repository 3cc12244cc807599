package app.logging;

import app.logging2.Logger2;
import app.logging2.ServiceRegistry;

public abstract class NavidadLogs {
    /**
     * Navidad logger instance.
     *
     * @return logger
     */
    public static final Logger2 getLogger() {
        // Looks up the logger registered under "navidad" on every call.
        return ServiceRegistry.cacheFor("navidad");
    }
}
