/*
 * Loads the single Plugin implementation registered through ServiceLoader and gives it the context
 * before returning it.
 */
package app.di.providers

import android.content.Context
import plugin.Plugin
import java.util.ServiceLoader

public class SingleServiceLoader {

    public fun loadPlugin(context: Context): Plugin {
        val services = ServiceLoader.load(Plugin::class.java, Plugin::class.java.classLoader)
            .iterator()
            .asSequence()
            .map { it.apply { load(context) } }
            .toList()

        // Two or more implementations throw here, and with none, first() throws
        // NoSuchElementException.
        if (services.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${Plugin::class.java.name}'")
        }

        return services.first()
    }
}
