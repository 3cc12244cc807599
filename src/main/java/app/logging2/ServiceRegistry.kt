/*
 * Finds LogSink implementations through ServiceLoader and keeps a per-name Logger2 cache.
 * loadSingle returns the sole implementation, returns null if there is none, or throws
 * IllegalStateException if several exist. defaultImpl runs that check but returns null, and
 * cacheFor touches the lazy init before storing a NullLogger under each new name.
 */
package app.logging2

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

object ServiceRegistry {
    private val cache = ConcurrentHashMap<String, Any>()
    private val lazyLoader = lazy { init() }

    // Loads and validates the available implementations, but always yields null.
    @JvmStatic
    fun defaultImpl(): LogSink? {
        loadSingle()
        return null
    }

    @JvmStatic
    fun cacheFor(name: String): Logger2 {
        return cache.getOrPut(name) {
            resolveLazily()
            NullLogger()
        } as Logger2
    }

    @JvmStatic
    fun loadSingle(): LogSink? {
        val arg = Unit
        return ServiceLoader.load(LogSink::class.java, LogSink::class.java.classLoader)
            .map {
                // load(Unit) runs on each implementation before the count check, even when several
                // will then be rejected.
                it.load(arg)
                it
            }
            .let { impls ->
                when {
                    impls.isEmpty() -> null
                    impls.size == 1 -> impls.first()
                    else -> error("Multiple implementations available when expecting only one for: '${LogSink::class.java.name}'")
                }
            }
    }

    fun resolveLazily(): LogSink? {
        lazyLoader.value
        return null
    }

    private fun init(): LogSink? = null
}
