/*
 * Serializes an RtbRequest to a JSON string with the shared Moshi instance from MoshiHolder.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import ads.json.MoshiHolder
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest

internal fun RtbRequest.toJson(): String {
    return MoshiHolder.moshi.toJson(RtbRequest::class.java, this)
}
