/*
 * Finds AdEventsListener implementations through ServiceLoader and hands back at most one of them,
 * or null when there are none.
 */
package app.events

import app.loader.Loader
import java.util.ServiceLoader

abstract class SingleServiceLoader {
    companion object {
        fun loadSingle(): AdEventsListener? {
            val binder = Unit
            val loaders = mutableListOf<Loader>()
            ServiceLoader.load(
                AdEventsListener::class.java,
                AdEventsListener::class.java.classLoader
            ).forEach {
                // Each implementation is cast to Loader and receives load(Unit) before the count
                // check, so every found implementation is already loaded even when the check then
                // fails.
                val loader = it as Loader
                loader.load(binder)
                loaders.add(loader)
            }
            // Two or more implementations throw IllegalStateException.
            check(loaders.size <= 1) {
                "Multiple implementations available when expecting only one for: '${AdEventsListener::class.java.name}'"
            }
            return loaders.firstOrNull() as AdEventsListener?
        }
    }
}
