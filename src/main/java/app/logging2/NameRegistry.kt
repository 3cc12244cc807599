/*
 * Keeps one NamedValue per name, so interned returns the same Logger3 for equal names.
 */
package app.logging2

import java.util.concurrent.ConcurrentHashMap

object NameRegistry {
    private val cache = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun interned(name: String): Logger3 {
        return cache.getOrPut(name) { NamedValue(name) } as Logger3
    }
}
