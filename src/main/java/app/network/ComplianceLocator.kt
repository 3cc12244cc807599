/*
 * Finds the single Compliance provider registered through java.util.ServiceLoader and calls load
 * on it with the context. When no provider is registered, it falls back to a new StubCompliance.
 */
package app.network

import android.content.Context
import app.compliance.stub.StubCompliance
import com.ixtenix.compliance.api.Compliance

interface ComplianceLocator {
    companion object Loader {
        @JvmStatic
        fun loadCompliance(context: Context): Compliance {
            val loader =
                java.util.ServiceLoader.load(Compliance::class.java, Compliance::class.java.classLoader)
                    .iterator()
            // app.loader.Loader is written out in full because the companion object is itself
            // named Loader.
            val rootProviderList: MutableList<app.loader.Loader> = mutableListOf<app.loader.Loader>()
            while (loader.hasNext()) {
                // Each provider must also implement app.loader.Loader, or this cast throws
                // ClassCastException. load runs on every provider before the count is checked.
                val service = loader.next() as app.loader.Loader
                service.load(context)
                rootProviderList.add(service)
            }
            // Two or more providers are an error, while zero leads to the stub below.
            if (rootProviderList.size > 1) {
                throw IllegalStateException("Multiple implementations available when expecting only one for: '${Compliance::class.java.name}'")
            }
            val rootProvider: Compliance? = rootProviderList.firstOrNull() as Compliance?
            return rootProvider ?: StubCompliance(context)
        }
    }
}
