/*
 * Declares the shared services (context, networking, persistence and config) and keeps a single
 * process-wide instance of them, built on first request through NavidadComponent.
 */
package ad.navidad.selection

import ads.AdSettings
import android.content.Context
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.ixtenix.inventory.navidad.o7.services.InventoryPersistence
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService
import com.ixtenix.inventory.navidad.o7.services.NetworkingService
import java.beans.PropertyChangeSupport

interface NavidadServices {
    val applicationContext: Context
    val networkUpdateService: NetworkUpdateService
    val networkingService: NetworkingService
    val networkDelegate: InventoryPersistence
    val config: Config

    fun attach(o7AdsNavidad: O7AdsNavidad)

    interface ServicesFactory {
        fun create(context: Context, o7AdsNavidad: O7AdsNavidad, propertyChangeSupport: PropertyChangeSupport, settings: AdSettings): NavidadServices
    }

    companion object {
        /**
         * Reading this before createServices has run throws UninitializedPropertyAccessException,
         * because a lateinit property has no default value.
         */
        lateinit var instance: NavidadServices

        // Builds the services only on the first call and reuses them afterwards.
        fun createServices(context: Context, o7AdsNavidad: O7AdsNavidad, propertyChangeSupport: PropertyChangeSupport, settings: AdSettings): NavidadServices {
            // After the first call the arguments are ignored and the existing instance is
            // returned, even if a different context or different settings are passed.
            if (!::instance.isInitialized) {
                instance = NavidadComponent.builder().create(context, o7AdsNavidad, propertyChangeSupport, settings)
            }

            return instance
        }
    }
}
