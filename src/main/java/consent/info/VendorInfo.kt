/*
 * Wraps vendor key-value strings; defaults to an empty map.
 */
package consent.info

data class VendorInfo(val infoMap: Map<String, String> = mapOf())
