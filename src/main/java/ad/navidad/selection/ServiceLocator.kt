package ad.navidad.selection

import com.ixtenix.inventory.navidad.o7.services.InventoryPersistence
import java.util.ServiceLoader

interface ServiceLocator {

    companion object Holder {
        // Prefers a debug implementation when one is on the classpath, else the first one found.
        fun findDefaultService(): InventoryPersistence {
            // Iterating into a list creates every registered provider, not just the one returned.
            // The interface's own class loader is used to find them.
            val services = ServiceLoader.load(InventoryPersistence::class.java, InventoryPersistence::class.java.classLoader)
                .iterator().asSequence().toList()
            // If no provider is registered, first() throws NoSuchElementException.
            return services.firstOrNull { it.javaClass.name.contains("Debug") }
                ?: services.first()
        }
    }
}
