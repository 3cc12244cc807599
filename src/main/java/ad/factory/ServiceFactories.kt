/*
 * Static helpers build the SDK's shared service objects. createNavidadServices groups six services
 * into one AppServices in a fixed argument order. The other helpers create an RTB notifier and a
 * lifecycle observer that runs on the given task executor. loadAdapterProviders discovers
 * InventoryListener implementations through ServiceLoader.
 */
package ad.factory

import coil3.y_2
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.services.AdProviderRegistry
import com.ixtenix.inventory.navidad.o7.services.EnvironmentProvider
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.LegislationService
import com.ixtenix.inventory.navidad.o7.services.PersistenceService
import inventory.listener.InventoryListener
import java.util.ServiceLoader

interface ServiceFactories {

    companion object ServiceFactoryImpl {

        @JvmStatic
        fun createNavidadServices(
            persistenceService: PersistenceService,
            legislationService: LegislationService,
            analyticsService: EventBus,
            adProviderService: AdProviderRegistry,
            appContextService: EnvironmentProvider,
            taskExecutorService: TaskExecutorService
        ): AppServices = AppServices(
            persistenceService,
            legislationService,
            analyticsService,
            adProviderService,
            appContextService,
            taskExecutorService
        )

        /**
         * Uses the class loader of InventoryListener itself, so providers are found on that
         * loader's classpath, not on the thread context loader.
         */
        fun loadAdapterProviders(): InventoryListener? {
            val iterator = ServiceLoader.load(
                InventoryListener::class.java,
                InventoryListener::class.java.classLoader
            ).iterator()
            // Each provider is instantiated as the sequence is drained into the list, which is
            // passed to y_2.a; the method itself returns null whatever is found.
            y_2.a(iterator.asSequence().toList())
            return null
        }

        @JvmStatic
        fun createRtbCommunicationHandler(): RtbNotifier = RtbNotifier()

        @JvmStatic
        fun createLifecycleObserver(taskExecutorService: TaskExecutorService): LifecycleObserver =
            LifecycleObserver(taskExecutorService)
    }
}
