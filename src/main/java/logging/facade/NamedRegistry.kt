package logging.facade

import java.util.concurrent.ConcurrentHashMap

public object NamedRegistry {
    private val registry = ConcurrentHashMap<String, Named>()

    /**
     * Returns the shared [Named] instance for [name], creating it on first use.
     */
    public fun intern(name: String): Named {
        // Racing callers may each build a SimpleNamed, but putIfAbsent makes all return the first
        // stored.
        return registry[name] ?: let {
            val new = SimpleNamed(name)
            registry.putIfAbsent(name, new) ?: new
        }
    }
}
