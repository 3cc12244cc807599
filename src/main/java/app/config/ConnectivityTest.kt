/*
 * Holds a list of URL strings for the connectivity test section.
 */
package app.config

data class ConnectivityTest(
        val urls: List<String>
)
