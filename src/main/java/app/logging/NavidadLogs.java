package app.logging;

import logging.facade.LoggerFactory;

public abstract class NavidadLogs {
    /**
     * Navidad logger instance (the logging facade's "navidad" logger).
     */
    public static final NavidadLogger logger = new NavidadLogger(LoggerFactory.INSTANCE.getLogger("navidad"));

    /**
     * Navidad logger instance.
     *
     * @return logger
     */
    public static final NavidadLogger getLogger() {
        return logger;
    }
}
