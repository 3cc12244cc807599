/*
 * Immutable holder for one parsed verification entry: a vendor name, a script URL and a parameter
 * string, each nullable.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import java.net.URL

internal data class OmVerificationParameters(
    val vendor: String?,
    val vendorUrl: URL?,
    val paramsVal: String?,
) {
    override fun toString(): String {
        return "OMVerificationParameters(vendor=$vendor, vendorUrl=$vendorUrl, paramsVal=$paramsVal)"
    }
}
