/*
 * Static lookup of a single ZenvaRio implementation through ServiceLoader, using the interface's
 * own class loader.
 */
package app.zenvario

import com.ixtenix.felis.aas.ZenvaRio
import java.util.ServiceLoader

interface ZenvaRioLocator {

    companion object {

        @JvmStatic
        fun getZenvaRio(): ZenvaRio? {
            // Returns the one ZenvaRio found on the classpath after loading it, or null when
            // none is registered.
            val implementations = ArrayList<ZenvaRio>()
            val iterator = ServiceLoader.load(
                ZenvaRio::class.java, ZenvaRio::class.java.classLoader
            ).iterator()
            // Each implementation is loaded with Unit as it is found, so if two are registered
            // both have loaded before IllegalStateException is thrown.
            while (iterator.hasNext()) {
                val implementation = iterator.next()
                implementation.load(Unit)
                implementations.add(implementation)
            }
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${ZenvaRio::class.java.name}'"
                )
            }
            return implementations.firstOrNull()
        }
    }
}
