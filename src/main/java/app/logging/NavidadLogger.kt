package app.logging

import logging.facade.Logger2

/**
 * The ad SDK's log lines, written to the logging facade's "navidad" logger; a message given as a
 * block is built only when the line is written.
 */
class NavidadLogger(private val logger: Logger2) {
    fun d(message: String?) = logger.debug(message.toString())

    fun d(message: () -> String) = logger.debug(message())

    fun v(message: String?) = logger.trace(message.toString())

    fun v(message: () -> String) = logger.trace(message())

    fun e(message: String?) = logger.error(message.toString())

    fun e(throwable: Throwable? = null, message: () -> String) =
        if (throwable == null) logger.error(message()) else logger.errorWithCause(message(), throwable)

    fun warn(message: String) = logger.warn(message)
}
