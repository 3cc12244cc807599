package com.ixtenix.felis.core.networking.servicediscovery

/**
 * Where the game's backend is: the base URL requests to "localhost" are sent to.
 */
interface ServiceDiscovery {
    val appBaseUrl: String
}
