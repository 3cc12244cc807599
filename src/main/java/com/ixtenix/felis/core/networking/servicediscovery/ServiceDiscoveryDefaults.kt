/*
 * Holds fixed base URL lists for service discovery: a default pair of hosts, a CN list and a
 * separate AAS list.
 */
package com.ixtenix.felis.core.networking.servicediscovery

internal object ServiceDiscoveryDefaults {

    internal val DEFAULT_HOST_NAMES = listOf("https://apps.company.example", "https://apps2.company.example")

    internal val CN_HOST_NAMES = listOf("https://apps2.company-cn.example")

    // CN version of AAS endpoints
    internal val DEFAULT_AAS_HOST_NAMES = listOf("https://aas-gapi.brand-cn.example")

}
