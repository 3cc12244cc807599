/*
 * Offers many entry points, as top-level functions and as objects with static members for Java,
 * that each look up a logger in LoggerFactory by name; only three names occur: FELIS, "Navidad"
 * and "Inventory". Nothing is cached here, so every call asks LoggerFactory again. The last two
 * objects hand out log markers that are interned through NamedRegistry on each read.
 */
package logging

import app.locator.TimestampFormats
import logging.facade.Logger2 as FacadeLogger
import logging.facade.LoggerFactory
import logging.facade.Named
import logging.facade.NamedRegistry

/**
 * The code reaches the one logging facade ([LoggerFactory]) under several names; each of these
 * hands out the shared "Felis" logger.
 */
private const val FELIS = "Felis"

fun logger(): FacadeLogger = LoggerFactory.getLogger(FELIS)

fun felisLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)

fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)

/**
 * The only entry point here for the "Navidad" logger.
 */
fun getNavidadLogger(): FacadeLogger = LoggerFactory.getLogger("Navidad")

/** Timestamp in the logs' format (see [TimestampFormats]). */
fun Long.toDbgFormat(): String = TimestampFormats.formatTimestamp(this)

/**
 * This Logger2 is the logging package's object; the facade interface of the same name is imported
 * as FacadeLogger to keep the two apart.
 */
object Logger2 {
    @JvmStatic fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun getInstance(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun get(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun logger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
}

object Loggers {
    @JvmStatic fun felisLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun logger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun get(): FacadeLogger = LoggerFactory.getLogger(FELIS)
}

object Logging {
    @JvmStatic fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun logger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
}

object LoggerProvider {
    @JvmStatic fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
}

object Logger {
    @JvmStatic fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun instance(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    @JvmStatic fun getInstance(): FacadeLogger = LoggerFactory.getLogger(FELIS)
    /**
     * Writes without a marker, and the caller builds the message string before the call even when
     * debug output is off, unlike the lambda helpers in LazyLogging.kt.
     */
    @JvmStatic fun debug(message: String) = LoggerFactory.getLogger(FELIS).debug(message)
}

object Logs {
    @JvmStatic fun logger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
}

object FileLogger {
    @JvmStatic fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
}

object CrossPromoLogger {
    @JvmStatic fun getLogger(): FacadeLogger = LoggerFactory.getLogger(FELIS)
}

/**
 * InventoryLog, AdLogger and AdLog all resolve the "Inventory" logger, not the Felis one.
 */
object InventoryLog {
    @JvmStatic fun logger(): FacadeLogger = LoggerFactory.getLogger("Inventory")
}

object AdLogger {
    @JvmStatic fun get(): FacadeLogger = LoggerFactory.getLogger("Inventory")
}

object AdLog {
    @JvmStatic fun get(): FacadeLogger = LoggerFactory.getLogger("Inventory")
}

/**
 * Declared as getters, so each read calls NamedRegistry.intern again; the CountryManager marker
 * comes from a function instead.
 */
object LogMarkers {
    @JvmStatic val fileManager: Named get() = NamedRegistry.intern("FileManager")
    @JvmStatic val ads: Named get() = NamedRegistry.intern("Ads")
    @JvmStatic fun getMarker(): Named = NamedRegistry.intern("CountryManager")
}

object Markers {
    @JvmStatic fun get(): Named = NamedRegistry.intern("VideoGallery")
}
