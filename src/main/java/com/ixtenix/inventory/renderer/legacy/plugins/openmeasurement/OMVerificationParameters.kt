/*
 * Immutable holder for one verification entry's vendor, script URL and parameters.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.openmeasurement

import java.net.URL

data class OMVerificationParameters(
    val vendor: String?,
    val vendorUrl: URL?,
    val paramsVal: String?
)
