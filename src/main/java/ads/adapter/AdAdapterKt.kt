/*
 * Parses customData "kvtT" as a positive Double, otherwise returns 0.0.
 */
package ads.adapter

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

internal fun AdAdapter.readKvtT(): Double =
    customData["kvtT"]
        ?.toString()
        ?.toDoubleOrNull()
        ?.takeIf { it > 0 }
        ?: 0.0
