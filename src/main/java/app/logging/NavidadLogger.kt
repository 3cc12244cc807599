/*
 * Adapts the facade's Logger2 to the SDK's app.logging2.Logger2. log and logFormatted write at
 * debug level, and the short helpers d, v and e map to debug, trace and error.
 */
package app.logging

import app.logging2.Logger3
import logging.facade.Logger2
import logging.facade.Named

/**
 * The ad SDK's log lines, written to the logging facade's "navidad" logger; a message given as a
 * block is built only when the line is written.
 */
class NavidadLogger(private val logger: Logger2) : app.logging2.Logger2 {
    override fun log(message: String) = logger.debug(message)

    override fun logFormatted(level: Logger3, format: String, vararg args: Any?) = logger.debug(level, format, *args)

    /**
     * Calling toString() on a nullable String turns null into the text null instead of throwing.
     */
    fun d(message: String?) = logger.debug(message.toString())

    /**
     * The block is invoked before logger.debug is called, and only its String result is passed on.
     */
    fun d(message: () -> String) = logger.debug(message())

    fun d(tag: String, message: String) = logger.debug("$tag: $message")

    fun v(message: String?) = logger.trace(message.toString())

    fun v(message: () -> String) = logger.trace(message())

    fun e(message: String?) = logger.error(message.toString())

    /**
     * With no throwable, the message is written as a plain error; otherwise errorWithCause carries
     * the throwable along with the message.
     */
    fun e(throwable: Throwable? = null, message: () -> String) =
        if (throwable == null) logger.error(message()) else logger.errorWithCause(message(), throwable)

    fun debug(message: String) = logger.debug(message)

    fun debug(marker: Named, message: String) = logger.debug(marker, message)

    fun trace(message: () -> String) = logger.trace(message())

    fun e(tag: String, message: String) = logger.error("$tag: $message")

    fun error(marker: Named, message: String) = logger.error(marker, message)

    fun warn(message: String) = logger.warn(message)

    fun warning(message: String) = logger.warn(message)
}
