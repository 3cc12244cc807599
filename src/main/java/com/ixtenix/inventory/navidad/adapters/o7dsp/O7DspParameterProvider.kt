/*
 * Builds RTB request info for the O7DSP network, passing null and 0.0 for the base class's
 * remaining constructor arguments and overriding only the list of advertised creative API
 * versions.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import com.ixtenix.inventory.api.core.CreativeApiVersion
import com.ixtenix.inventory.navidad.AppServices
import ads.rtb.RtbRequestInfo

/**
 * Custom provider for O7DSP RTB requests that supports creative api versions up to version 10.
 */
internal class O7DspParameterProvider(
    appServices: AppServices,
    adNetworkName: String,
    privacyEnabled: Boolean
) : RtbRequestInfo(
    appServices,
    adNetworkName,
    privacyEnabled,
    null,
    0.0,
    null
) {
    /**
     * Filled once at construction with the ids of CreativeApiVersion entries whose id is at most
     * 10, in enum order; entries above 10 are left out.
     */
    val supportedCreativeApiVersions: IntArray = CreativeApiVersion.entries.filter { it.id <= MAX_VERSION }
        .map { it.id }
        .toIntArray()

    override fun getCreativeApiVersions(): IntArray {
        return supportedCreativeApiVersions
    }

    private companion object {
        const val MAX_VERSION = 10
    }
}
