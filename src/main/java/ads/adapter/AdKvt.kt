/*
 * Parses the kvtT parameter into a positive Double, or 0.0.
 */
package ads.adapter

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

fun AdAdapter.readKvt(): Double {
    // For example, "1.5" gives 1.5, while "-2", "abc" or a missing key give 0.0.
    return (params["kvtT"])?.toString()?.toDoubleOrNull()?.takeIf { it > 0.0 } ?: 0.0
}
