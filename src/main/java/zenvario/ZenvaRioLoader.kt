/*
 * Loads the single registered ZenvaRio provider and calls load on it, returning null when none
 * exist or throwing IllegalStateException when several do.
 */
package zenvario

import com.ixtenix.felis.aas.ZenvaRio
import java.util.ServiceLoader

interface ZenvaRioLoader {

    companion object {

        @JvmStatic
        fun getZenvaRio(): ZenvaRio? {
            val context = Unit
            val loaders = ServiceLoader.load(
                ZenvaRio::class.java,
                ZenvaRio::class.java.classLoader
            )
            // Every provider is created and loaded here, before the count is checked.
            val result = loaders.map { it.also { it.load(context) } }

            if (result.size > 1) {
                error("Multiple implementations available when expecting only one for: '${ZenvaRio::class.java.name}'")
            }

            return result.firstOrNull()
        }
    }
}
