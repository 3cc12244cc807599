/*
 * Implements every method of the facade's Logger2 with an empty body, so messages, format patterns
 * and throwables all vanish without being formatted or written.
 */
package logging.facade

/**
 * The logger LoggerFactory hands out when no [LoggerProvider] is found: every call is dropped.
 */
internal class NoOpLogger : Logger2 {
    override fun trace(message: String) {}
    override fun debug(message: String) {}
    override fun info(message: String) {}
    override fun warn(message: String) {}
    override fun error(message: String) {}
    /**
     * The vararg values are never turned into strings here, but the caller has already paid any
     * cost of building them before the call.
     */
    override fun infoFormatted(pattern: String, vararg values: Any?) {}
    override fun warnFormatted(pattern: String, vararg values: Any?) {}
    override fun errorFormatted(pattern: String, vararg values: Any?) {}
    /**
     * The cause overloads also drop their throwable, so no stack trace is printed.
     */
    override fun warnWithCause(message: String, throwable: Throwable) {}
    override fun errorWithCause(message: String, throwable: Throwable) {}
    /**
     * From here the marker overloads take a non-null Named, while the vararg group further down
     * accepts a null marker.
     */
    override fun debug(marker: Named, message: String) {}
    override fun info(marker: Named, message: String) {}
    override fun warn(marker: Named, message: String) {}
    override fun error(marker: Named, message: String) {}
    override fun traceFormatted(marker: Named, pattern: String, vararg values: Any?) {}
    override fun debugFormatted(marker: Named, pattern: String, vararg values: Any?) {}
    override fun infoFormatted(marker: Named, pattern: String, vararg values: Any?) {}
    override fun warnFormatted(marker: Named, pattern: String, vararg values: Any?) {}
    override fun errorFormatted(marker: Named, pattern: String, vararg values: Any?) {}
    override fun warnWithCause(marker: Named, message: String, throwable: Throwable) {}
    override fun errorWithCause(marker: Named, message: String, throwable: Throwable) {}
    override fun trace(message: String, vararg values: Any?) {}
    override fun debug(message: String, vararg values: Any?) {}
    override fun info(message: String, vararg values: Any?) {}
    override fun warn(message: String, vararg values: Any?) {}
    override fun error(message: String, vararg values: Any?) {}
    /**
     * These take Named?, so a caller may pass null for the marker; it is ignored like everything
     * else.
     */
    override fun trace(marker: Named?, message: String, vararg values: Any?) {}
    override fun debug(marker: Named?, message: String, vararg values: Any?) {}
    override fun info(marker: Named?, message: String, vararg values: Any?) {}
    override fun warn(marker: Named?, message: String, vararg values: Any?) {}
    override fun error(marker: Named?, message: String, vararg values: Any?) {}
}
