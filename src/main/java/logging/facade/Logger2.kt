/*
 * Defines the backend-independent logging calls across five levels, with plain, formatted,
 * cause-carrying and marker-tagged variants, though not every level has every variant. Markers are
 * Named values, and LoggerFactory.getLogger returns implementations of this interface.
 */
package logging.facade

public interface Logger2 {
    public fun trace(message: String)
    public fun debug(message: String)
    public fun info(message: String)
    public fun warn(message: String)
    public fun error(message: String)
    public fun infoFormatted(pattern: String, vararg values: Any?)
    public fun warnFormatted(pattern: String, vararg values: Any?)
    public fun errorFormatted(pattern: String, vararg values: Any?)
    public fun warnWithCause(message: String, throwable: Throwable)
    public fun errorWithCause(message: String, throwable: Throwable)
    public fun debug(marker: Named, message: String)
    public fun info(marker: Named, message: String)
    public fun warn(marker: Named, message: String)
    public fun error(marker: Named, message: String)
    public fun traceFormatted(marker: Named, pattern: String, vararg values: Any?)
    public fun debugFormatted(marker: Named, pattern: String, vararg values: Any?)
    public fun infoFormatted(marker: Named, pattern: String, vararg values: Any?)
    public fun warnFormatted(marker: Named, pattern: String, vararg values: Any?)
    public fun errorFormatted(marker: Named, pattern: String, vararg values: Any?)
    public fun warnWithCause(marker: Named, message: String, throwable: Throwable)
    public fun errorWithCause(marker: Named, message: String, throwable: Throwable)

    /**
     * SLF4J-style forms: a pattern filled with values ("{}" per value); a trailing Throwable is the
     * cause.
     */
    public fun trace(message: String, vararg values: Any?)
    /**
     * Kotlin prefers a non-vararg overload, so debug("x") binds to debug(message: String) above;
     * only calls that pass at least one value reach this form.
     */
    public fun debug(message: String, vararg values: Any?)
    public fun info(message: String, vararg values: Any?)
    public fun warn(message: String, vararg values: Any?)
    public fun error(message: String, vararg values: Any?)
    /**
     * The marker is nullable here, so these forms also take calls without one. With a non-null
     * marker and no values, debug(marker, msg) binds to the non-vararg Named overload instead, but
     * trace has no such overload, so trace(marker, msg) always lands here.
     */
    public fun trace(marker: Named?, message: String, vararg values: Any?)
    public fun debug(marker: Named?, message: String, vararg values: Any?)
    public fun info(marker: Named?, message: String, vararg values: Any?)
    public fun warn(marker: Named?, message: String, vararg values: Any?)
    public fun error(marker: Named?, message: String, vararg values: Any?)
}
