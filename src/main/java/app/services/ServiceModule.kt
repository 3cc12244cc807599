/*
 * Contract for components that register themselves into a shared AppServices instance.
 */
package app.services

import com.ixtenix.inventory.navidad.AppServices

interface ServiceModule {
    fun register(appServices: AppServices)
}
