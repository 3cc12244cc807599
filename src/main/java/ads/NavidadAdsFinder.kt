/*
 * Looks up AdInventory providers through ServiceLoader and returns the first whose canonical class
 * name is in the two-name list, or null.
 */
package ads

import app.ads4.AdInventory
import java.util.ServiceLoader

internal object NavidadAdsFinder {
    fun findProvider(): AdInventory? = try {
        ServiceLoader.load(AdInventory::class.java, AdInventory::class.java.classLoader)
            .iterator()
            .asSequence()
            .firstOrNull {
                it::class.java.canonicalName in listOf(
                    "com.ixtenix.inventory.navidad.O7AdsNavidadDebug",
                    "com.ixtenix.inventory.navidad.O7AdsNavidad",
                )
            }
    } catch (e: Throwable) {
        // Any error thrown while loading or iterating providers also yields null.
        null
    }
}
