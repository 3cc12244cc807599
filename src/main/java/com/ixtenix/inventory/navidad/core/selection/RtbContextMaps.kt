package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext

/**
 * Convert the parameters of an RtbContext to a Map
 */
fun contextToMap(context: RtbContext?): Map<String, Any> {
    // A null context or null params give an empty map. With duplicate keys, the last one wins. A
    // null value throws on the cast to Any.
    return (context?.buildTrackingParams()
        ?.map { it.key as String to it.value as Any }
        ?: emptyList())
        .toMap()
}
