/*
 * Finds at most one AdEventListener implementation through ServiceLoader. Each one found is
 * initialised with the context before it is returned.
 */
package service.loader

import android.content.Context
import app.ads.listener.AdEventListener
import app.loader.Loader
import java.util.ArrayList
import java.util.ServiceLoader

interface ProviderLoader {
    companion object {
        @JvmStatic
        fun load(context: Context): AdEventListener? {
            val jcService = AdEventListener::class.java
            val serviceLoader = ServiceLoader.load(jcService, jcService.classLoader)
            val iterator = serviceLoader.iterator()
            val services: MutableList<Loader> = ArrayList()
            while (iterator.hasNext()) {
                // Each service found is cast to Loader, so an implementation that is not also a
                // Loader throws ClassCastException. load(context) runs on every service before the
                // count check.
                val service = iterator.next() as Loader
                service.load(context)
                services.add(service)
            }
            // More than one implementation throws IllegalStateException; with none, null is
            // returned.
            check(services.size <= 1) { "Multiple implementations available when expecting only one for: '${jcService.name}'" }
            return services.firstOrNull() as AdEventListener?
        }
    }
}
