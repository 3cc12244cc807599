/*
 * Copies a context's ad-tracking entries into a plain map, giving an empty map when the context or
 * its tracking map is null.
 */
package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext

fun RtbContext?.toMap(): Map<String, Any> = this?.adTrackingMap?.entries?.map {
    it.key to it.value as Any
} ?.toMap() ?: mapOf()
