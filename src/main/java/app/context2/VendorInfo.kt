/*
 * Wraps a string-to-string map that is empty when no argument is given.
 */
package app.context2

data class VendorInfo(
    val infoMap: Map<String, String> = emptyMap()
)
