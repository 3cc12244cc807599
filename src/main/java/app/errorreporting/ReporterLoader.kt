/*
 * Discovers ErrorReportingProvider implementations with ServiceLoader, using the interface's own
 * class loader. Each provider is initialised with the context before it is collected, in discovery
 * order.
 */
package app.errorreporting

import android.content.Context
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import java.util.ServiceLoader

internal interface ReporterLoader {

    companion object {

        @JvmStatic
        fun loadReporters(context: Context): List<ErrorReportingProvider> {
            val loaders = ServiceLoader.load(
                ErrorReportingProvider::class.java,
                ErrorReportingProvider::class.java.getClassLoader()
            ).iterator()

            val result: MutableList<ErrorReportingProvider> = ArrayList()
            while (loaders.hasNext()) {
                val loader: ErrorReportingProvider = loaders.next()
                // Any exception thrown by a provider's load propagates and discards the whole
                // list.
                loader.load(context)
                result.add(loader)
            }
            return result
        }
    }
}
