/*
 * Loads the PersistenceService implementation through java.util.ServiceLoader, choosing among the
 * implementations registered on the interface's class loader.
 */
package ad.factory

import com.ixtenix.inventory.navidad.o7.services.PersistenceService
import java.util.ServiceLoader

interface ServicesModule {
    companion object ServiceLoaderHelper {
        /** Prefers an implementation whose class name contains "Debug", else the first one found. */
        fun loadService(): PersistenceService {
            val jvmApi: Class<PersistenceService> = PersistenceService::class.java
            val loader: ServiceLoader<PersistenceService> = ServiceLoader.load(jvmApi, jvmApi.classLoader)
            val allServices = loader.iterator().asSequence().toList()
            val debugService = allServices.firstOrNull { it.javaClass.name.contains("Debug") }
            val serviceInstance =
                debugService
                    ?: allServices.first()
            return serviceInstance
        }
    }
}
