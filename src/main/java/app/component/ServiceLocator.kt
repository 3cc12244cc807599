/*
 * Finds the single ActivityHandler registered through java.util.ServiceLoader, initialises it with
 * the context and returns it. Returns null when none is registered.
 */
package app.component

import android.content.Context
import app.launch.ActivityHandler
import callback.Loader
import java.util.ServiceLoader

internal interface ServiceLocator {

    companion object {
        /**
         * Loads the single [ActivityHandler] registered for [ServiceLoader], calling [Loader.load] on it first.
         */
        @JvmStatic
        fun locate(
            context: Context
        ): ActivityHandler? {
            val serviceLoader = ServiceLoader.load(
                ActivityHandler::class.java,
                ActivityHandler::class.java.classLoader
            )
            val consumersWithCallback = ArrayList<Loader<Context>>()
            serviceLoader.forEach { consumer ->
                @Suppress("UNCHECKED_CAST")
                val loader = consumer as Loader<Context>
                loader.load(context)
                consumersWithCallback.add(loader)
            }
            // Checked only after the loop, so when there are two implementations both have already
            // been loaded before this throws.
            if (consumersWithCallback.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one " +
                        "for: '${ActivityHandler::class.java.name}'"
                )
            }
            return consumersWithCallback.firstOrNull() as ActivityHandler?
        }
    }
}
