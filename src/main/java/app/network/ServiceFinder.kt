/*
 * Looks up the single CommonEventListener provider registered via java.util.ServiceLoader and
 * calls load on it with the context. It returns null when none is registered.
 */
package app.network

import android.content.Context
import app.common.CommonEventListener
import app.loader.Loader

class ServiceFinder {
    fun loadService(context: Context): CommonEventListener? {
        val loader = java.util.ServiceLoader.load(CommonEventListener::class.java, CommonEventListener::class.java.classLoader).iterator()
        val rootProviderList: MutableList<Loader> = mutableListOf<Loader>()
        while (loader.hasNext()) {
            // Providers must implement Loader too, and more than one registration throws after all
            // of them have been loaded.
            val service = loader.next() as Loader
            service.load(context)
            rootProviderList.add(service)
        }
        if (rootProviderList.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${CommonEventListener::class.java.name}'")
        }
        val rootProvider: CommonEventListener? = rootProviderList.firstOrNull() as CommonEventListener?
        return rootProvider
    }
}
