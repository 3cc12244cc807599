/*
 * Finds every ErrorReporting provider registered for ServiceLoader, loads each with the given
 * context, and returns them in discovery order.
 */
package app.errors

import android.content.Context
import app.loader.Loader
import com.ixtenix.felis.errorreporting.ErrorReporting
import java.util.ServiceLoader

interface ErrorReporterModule {

    companion object {

        @JvmStatic
        fun discoverReporters(context: Context): List<Loader> {
            val iterator = ServiceLoader.load(
                ErrorReporting::class.java,
                ErrorReporting::class.java.classLoader
            ).iterator()

            // Each provider is cast to Loader. The list is empty when no provider is registered.
            return buildList {
                while (iterator.hasNext()) {
                    val loader = iterator.next() as Loader
                    loader.load(context)
                    add(loader)
                }
            }
        }
    }
}
