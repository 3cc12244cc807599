/*
 * Package-name prefix lists, where the extended list is the three defaults plus one more entry.
 */
package com.ixtenix.felis.core.info

object KnownAppPrefixes {

    val defaultPrefixes = listOf(
        "com.ixtenix",
        "com.hyperdotstudios",
        "com.playvalley",
    )

    val extendedPrefixes = defaultPrefixes + listOf(
        "bradedex"
    )
}
