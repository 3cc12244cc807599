/*
 * Hands out loggers by name from at most one provider found through ServiceLoader, caching one
 * logger per name. The provider is looked up lazily on the first getLogger call; if none exists,
 * every logger is a NoOpLogger.
 */
package logging.facade

import callback.Loader
import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

public object LoggerFactory {

    /**
     * Retrieve a [Logger2] for the provided [name]
     */
    public fun getLogger(name: String): Logger2 {
        return loggers[name] ?: let {
            val newLogger = provider?.getLogger(name) ?: NoOpLogger()
            // putIfAbsent returns the existing logger when another thread stored one first, so
            // both callers end up with that same instance.
            loggers.putIfAbsent(name, newLogger) ?: newLogger
        }
    }

    /**
     * Loggers cached by name, so each name is backed by a single instance.
     */
    private val loggers = ConcurrentHashMap<String, Logger2>()

    private val provider: LoggerProvider? by lazy {
        loadProvider()
    }

    private fun loadProvider(): LoggerProvider? {
        val className = LoggerProvider::class.java.name
        val classLoader = LoggerProvider::class.java.classLoader
        val loaders = ServiceLoader.load(
            LoggerProvider::class.java,
            classLoader
        ).onEach { loader ->
            (loader as Loader<Unit>).load(Unit)
        }.toList()

        check(loaders.size <= 1) {
            "Multiple implementations available when expecting only one for: '$className'"
        }

        return loaders.singleOrNull()
    }
}
