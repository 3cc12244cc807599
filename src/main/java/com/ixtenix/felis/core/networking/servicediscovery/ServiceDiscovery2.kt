package com.ixtenix.felis.core.networking.servicediscovery

import app.config.ServiceUrls

/**
 * App base URL discovery
 */
interface ServiceDiscovery2 : ServiceDiscovery {


    /**
     * Tries exactly the given URLs and does not store the selected host.
     */
    fun createExecutor(serviceUrls: List<String>): HostnamePriorityListExecutor
    /**
     * Merges with the region defaults and persists the host that succeeds.
     */
    fun getAppHostnamePriorityListExecutor(serviceUrls: ServiceUrls?): HostnamePriorityListExecutor

    /**
     * Clears the stored app base URL
     */
    fun clear()

    /**
     * Has no members; ensureResolved returns this type.
     */
    interface ServiceDiscoveryListener

}
