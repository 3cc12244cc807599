/*
 * Reads "dAB" as a strict boolean. Only the exact text "true" or "false" parses, so a missing key
 * (toString gives "null") or "TRUE" both yield false.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import androidx.annotation.Keep

@Keep
internal class TobidPayloadData(val disableAdaptiveBanners: Boolean) {
	internal companion object {
		fun fromMap(map: Map<*, *>): TobidPayloadData {
			return TobidPayloadData(
				disableAdaptiveBanners = map["dAB"].toString().toBooleanStrictOrNull() ?: false
			)
		}
	}
}
