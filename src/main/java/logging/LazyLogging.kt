package logging

import logging.facade.Logger2 as FacadeLogger
import logging.facade.LoggerFactory
import logging.facade.Named

/**
 * Log calls whose message is built only when the call is made, tagged with a marker: on the marker
 * itself (its name picks the logger) or on a logger with the marker as first argument.
 */
inline fun Named.logError(throwable: Throwable? = null, message: () -> String) =
    LoggerFactory.getLogger(name).error(this, message(), throwable)

inline fun Named.logWarn(throwable: Throwable? = null, message: () -> String) =
    LoggerFactory.getLogger(name).warn(this, message(), throwable)

inline fun Named.logInfo(message: () -> String) =
    LoggerFactory.getLogger(name).info(this, message())

inline fun Named.w(throwable: Throwable? = null, message: () -> String) =
    LoggerFactory.getLogger(name).warn(this, message(), throwable)

inline fun FacadeLogger.logInfo(marker: Named, message: () -> String) = info(marker, message())

inline fun FacadeLogger.verbose(marker: Named, message: () -> String) = trace(marker, message())

inline fun FacadeLogger.d(marker: Named, message: () -> String) = debug(marker, message())

inline fun Named.v(marker: Named, message: () -> String) =
    LoggerFactory.getLogger(name).trace(marker, message())

inline fun Named.w(marker: Named, throwable: Throwable? = null, message: () -> String) =
    LoggerFactory.getLogger(name).warn(marker, message(), throwable)

inline fun FacadeLogger.verbose(message: () -> String) = trace(message())

fun FacadeLogger.verbose(marker: Named, message: String) = trace(marker, message)

inline fun FacadeLogger.logError(marker: Named, exception: Throwable?, message: () -> String) =
    error(marker, message(), exception)
