/*
 * Finds the single StartupService registered through java.util.ServiceLoader and loads it with the
 * given context.
 */
package service

import android.content.Context
import app.loader.Loader
import app.startup.StartupService
import java.util.ServiceLoader

interface ServiceLocator {

    companion object {

        // Loads every registered implementation and fails if more than one is found.
        @JvmStatic
        fun load(context: Context): StartupService? {
            val services: Iterator<StartupService> =
                ServiceLoader.load(StartupService::class.java, StartupService::class.java.classLoader).iterator()
            val result = mutableListOf<Loader>()
            while (services.hasNext()) {
                // An implementation that is not also a Loader throws ClassCastException here.
                val p = services.next() as Loader
                // Every implementation is loaded before the count is checked, so with two
                // implementations both load and then the error is thrown.
                p.load(context)
                result.add(p)
            }
            when {
                result.size > 1 -> error("Multiple implementations available when expecting only one for: '${StartupService::class.java.name}'")
            }
            // Returns null when no implementation is registered.
            return result.singleOrNull() as StartupService?
        }
    }
}
