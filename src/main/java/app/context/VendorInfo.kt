/*
 * Wraps an untyped vendor info map that defaults to an empty map.
 */
package app.context

data class VendorInfo(
    val infoMap: Map<*, *> = mapOf<String, String>()
)
