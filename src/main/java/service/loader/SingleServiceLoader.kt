/*
 * Finds ContextAwareService implementations through java.util.ServiceLoader and expects at most
 * one of them.
 */
package service.loader

import java.util.ServiceLoader

class SingleServiceLoader {

    companion object {

        fun loadSingle(): ContextAwareService? {
            return buildList {
                // Uses the interface's own class loader for the lookup and calls load(Unit) on
                // each implementation before keeping it. Every implementation found is therefore
                // loaded, even when the size check that follows rejects them.
                ServiceLoader.load(ContextAwareService::class.java, ContextAwareService::class.java.classLoader).iterator().forEach {
                    it.load(Unit)
                    add(it)
                }
            }.let { single: List<ContextAwareService> ->
                if (single.size > 1) {
                    throw IllegalStateException("Multiple implementations available when expecting only one for: '${ContextAwareService::class.java.name}'")
                }
                // Returns null when no implementation is found. Otherwise it returns the single
                // implementation, which is already loaded.
                single.singleOrNull()
            }
        }

    }
}
