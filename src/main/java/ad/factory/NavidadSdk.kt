/*
 * Declares the SDK's core surface (context, config, persistence, networking, network updates) and
 * keeps one process-wide instance of it. The holder builds a services Dagger component first and
 * then passes it into the core component, whose result is cast to NavidadSdk. The initialize step
 * runs only when the instance is first built.
 */
package ad.factory

import android.content.Context
import app.ads4.AdsSettings
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.navidad.DaggerCoreComponent
import com.ixtenix.inventory.navidad.DaggerServicesComponent
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService
import com.ixtenix.inventory.navidad.o7.services.NetworkingService
import com.ixtenix.inventory.navidad.o7.services.PersistenceService

interface NavidadSdk {

    fun getApplicationContext(): Context

    fun getConfig(): Config

    fun getPersistenceService(): PersistenceService

    fun initialize(o7AdsNavidad: O7AdsNavidad)

    fun getNetworkingService(): NetworkingService

    fun getNetworkUpdateService(): NetworkUpdateService

    companion object NavidadSdkHolder {
        /**
         * Reading this before getOrCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: NavidadSdk

        fun getOrCreate(context: Context, o7AdsNavidad: O7AdsNavidad, settings: AdsSettings): NavidadSdk {
            // Only the first call builds the instance; later calls return it unchanged, and their
            // context, O7AdsNavidad and settings arguments are not used.
            if (!::instance.isInitialized) {
                val services = DaggerServicesComponent.builder().setApplicationContext(context).setSettings(settings).build()
                instance = DaggerCoreComponent.builder().setContext(context).setSettings(settings).setServicesComponent(services).build() as NavidadSdk
                instance.initialize(o7AdsNavidad)
            }
            return instance
        }
    }

    interface NavidadSdkFactory {
        fun create(context: Context, o7AdsNavidad: O7AdsNavidad, adsSettings: AdsSettings): NavidadSdk
    }

}
